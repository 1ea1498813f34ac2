/*
 * Base class for Serializable JSON models, holding an HttpUiCallBack.State that records whether
 * parsing succeeded or the object replaced bad data.
 */
package com.syvovio.bigdata.mllife.wz.utils.json;

import com.syvovio.bigdata.mllife.wz.utils.http.HttpUiCallBack;

import java.io.Serializable;

/**
 * 用来显示 json生成  类的  状态
 */
abstract public class JsonDataParent implements Serializable {

    public HttpUiCallBack.State jsonState;

    /**
     * notifyState and setJsonState both overwrite the same field, and JsonTool uses notifyState.
     */
    public void notifyState(HttpUiCallBack.State jsonState) {
        this.jsonState = jsonState;
    }

    public HttpUiCallBack.State getJsonState() {
        return jsonState;
    }

    public void setJsonState(HttpUiCallBack.State jsonState) {
        this.jsonState = jsonState;
    }
}

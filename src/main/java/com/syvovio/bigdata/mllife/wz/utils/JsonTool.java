/*
 * Wraps a Gson-backed InterfaceJsonTool in static helpers that catch and log exceptions instead of
 * throwing them. A failed serialization returns an empty string. On parsing, a JsonDataParent
 * result is tagged with a success or data-error state, so callers can tell a parse failure from a
 * normal object.
 */
package com.syvovio.bigdata.mllife.wz.utils;

import com.syvovio.bigdata.mllife.wz.utils.common.LogTool;
import com.syvovio.bigdata.mllife.wz.utils.http.HttpUiCallBack;
import com.syvovio.bigdata.mllife.wz.utils.json.InterfaceJsonTool;
import com.syvovio.bigdata.mllife.wz.utils.json.JsonDataParent;
import com.syvovio.bigdata.mllife.wz.utils.json.implement.JsonToolGson;

import java.io.Serializable;

/**
 * json 工具类
 */

public class JsonTool {
    /**
     * Every static call shares this single implementation, so replacing it changes the JSON engine
     * for all callers.
     */
    private static InterfaceJsonTool jsonToolImp = new JsonToolGson();

    public static String toJsonStr(Object javaObject) {
        String jsonString = "";
        try {
            jsonString = jsonToolImp.toJsonStr(javaObject);
        } catch (Exception e) {
            LogTool.ex(e);
        }
        return jsonString;
    }

    public static <T extends Serializable> T toJava(String jsonString, Class<T> tClass) {
        T t = null;
        try {
            // With String as the target, the raw input is returned unparsed and gets no state.
            if (tClass.equals(String.class)) {
                t = (T) jsonString;
            } else {
                t = jsonToolImp.toJava(jsonString, tClass);
                // A null parse result is returned as is, with no state set.
                if (t != null) {
                    if (t instanceof JsonDataParent) {
                        JsonDataParent jsonDataParent = (JsonDataParent) t;
                        jsonDataParent.notifyState(HttpUiCallBack.State.stateOnSuccess);
                    }
                }
            }
        } catch (Exception e) {
            LogTool.ex(new Throwable("解析json 失败了"));
            LogTool.ex(e);
            try {
                // After a parse failure, a fresh instance from the no-arg constructor is marked
                // stateOnDataError; if it cannot be instantiated, the result is null.
                t = tClass.newInstance();
                if (t instanceof JsonDataParent) {
                    JsonDataParent jsonDataParent = (JsonDataParent) t;
                    jsonDataParent.notifyState(HttpUiCallBack.State.stateOnDataError);
                }
            } catch (Exception e1) {
                LogTool.ex(e1);
                t = null;
            }

        }
        return t;
    }
}

/*
 * Response base class that adds a status code, paging fields and a failure message to
 * JsonDataParent. getCode replaces the stored code and message with those of the JSON state
 * whenever that state is not stateOnSuccess. As a result, isCodeOk is true only when the state is
 * success and the code is 200, or when the state's own value is 200.
 */
package com.syvovio.bigdata.mllife.utils.parent;

import com.syvovio.bigdata.mllife.wz.utils.http.HttpUiCallBack;
import com.syvovio.bigdata.mllife.wz.utils.json.JsonDataParent;

public class JsonParentCH extends JsonDataParent{

    private int code;

    /**
     * 分页用到
     */
    public String page_total;

    private boolean hasmore;

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    /**
     * 失败是状态
     */
    public String msg = "";


    public int getCode() {

        // This overwrites both code and msg each time it is called in a non-success state, so a
        // code set by setCode is hidden then.
        if(getJsonState() != HttpUiCallBack.State.stateOnSuccess){
            code = getJsonState().getValue();
            msg = getJsonState().getMsg();
        }
        return code;
    }

    public void setCode(int code) {

        this.code = code;
    }


    public boolean isCodeOk(){
        // 200 is the only code counted as success.
        return 200 == getCode();
    }

}

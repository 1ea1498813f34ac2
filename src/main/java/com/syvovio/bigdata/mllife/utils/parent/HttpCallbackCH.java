/*
 * UI callback limited to JsonParentCH result types, whose onSuccess ignores the result.
 */
package com.syvovio.bigdata.mllife.utils.parent;

import com.syvovio.bigdata.mllife.wz.utils.http.HttpUiCallBack;

public class HttpCallbackCH<T extends JsonParentCH> extends HttpUiCallBack{


    @Override
    public void onSuccess(Object result) {}

}

/*
 * Sets the contract for an HTTP client that is first initialised with a Context and then either
 * returns a parsed result or delivers it through a UI callback.
 */
package com.syvovio.bigdata.mllife.wz.utils.http;

import android.content.Context;

import java.io.Serializable;

public interface InterfaceHttpTool {

    public void init(Context context);

    public <T extends Serializable> T request(HttpRequest httpRequest, Class<T> tClass);

    public <T extends Serializable> void request(HttpRequest httpRequest, Class<T> tClass, HttpUiCallBack jUiCallBack);

}

/*
 * Sets the contract for a JSON engine that turns objects into strings and strings back into
 * Serializable types.
 */
package com.syvovio.bigdata.mllife.wz.utils.json;

import java.io.Serializable;

public interface InterfaceJsonTool {
    public String toJsonStr(Object javaObject);
    public <T extends Serializable> T toJava(String jsonString,Class<T> tClass);
}

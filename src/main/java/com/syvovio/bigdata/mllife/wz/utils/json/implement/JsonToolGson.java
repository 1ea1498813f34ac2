package com.syvovio.bigdata.mllife.wz.utils.json.implement;

import com.google.gson.Gson;
import com.syvovio.bigdata.mllife.wz.utils.json.InterfaceJsonTool;

import java.io.Serializable;

/**
 * 用 Gson 实现的 json 转换
 */
public class JsonToolGson implements InterfaceJsonTool {

    private final Gson gson = new Gson();

    @Override
    public String toJsonStr(Object javaObject) {
        return gson.toJson(javaObject);
    }

    @Override
    public <T extends Serializable> T toJava(String jsonString, Class<T> tClass) {
        return gson.fromJson(jsonString, tClass);
    }
}

/*
 * Holds a response's code, msg and data. data stays an unparsed JsonElement so each caller can map
 * it to its own type.
 */
package com.sylavex.lib.okgoutils.bean;

import com.google.gson.JsonElement;

/**
 * 接口返回的统一结构，data保留为json
 */
public class BaseResponse {

    private int code;
    private String msg;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getData() {
        return data;
    }
}

/*
 * Two token Strings read through getters; either stays null if not filled.
 */
package com.sylavex.lib.bean;

/**
 * 刷新后的token
 */
public class TokenInfo {

    private String token;
    private String yunxinToken;

    public String getToken() {
        return token;
    }

    public String getYunxinToken() {
        return yunxinToken;
    }
}

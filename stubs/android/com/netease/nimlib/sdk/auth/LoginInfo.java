// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.auth.LoginInfo: IM account and token (the in-memory IM takes any token).
package com.netease.nimlib.sdk.auth;

public class LoginInfo {
    private final String account;

    public LoginInfo(String account, String token) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}

// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.uinfo.model.NimUserInfo: a user of the in-memory IM.
package com.netease.nimlib.sdk.uinfo.model;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

public class NimUserInfo {
    private final String account;
    private final String name;
    private final GenderEnum gender;

    public NimUserInfo(String account, String name, GenderEnum gender) {
        this.account = account;
        this.name = name;
        this.gender = gender;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public GenderEnum getGenderEnum() {
        return gender;
    }
}

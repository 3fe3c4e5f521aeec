/*
 * Read-only login response: the app token, the messaging account and its token, the user's id,
 * name, sex, avatar and phone, and whether the base profile is complete.
 */
package com.project.haocai.voicechat.module.login.bean;

/**
 * 登录返回数据
 */
public class LoginResultInfo {
    private String token;
    private String yunxinAccid;
    private String yunxinToken;
    private int id;
    private String name;
    private int sex;
    private String avatar;
    private String phone;
    private boolean isFullBaseInfo;

    public String getToken() {
        return token;
    }

    public String getYunxinAccid() {
        return yunxinAccid;
    }

    public String getYunxinToken() {
        return yunxinToken;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * The getter name is the field name prefixed with "is", which JSON parsers keyed on field
     * names do not depend on.
     */
    public boolean isIsFullBaseInfo() {
        return isFullBaseInfo;
    }
}

/*
 * Read-only profile details from the detail response. MaleUserDetailActivity shows the avatar, the
 * name, and the age with the sign.
 */
package com.project.haocai.voicechat.module.home.recommend.bean;

/**
 * 用户资料（ta/detail）
 */
public class TaDetailInfo {
    private String name;
    private String avatar;
    private int age;
    private String sign;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getAge() {
        return age;
    }

    public String getSign() {
        return sign;
    }
}

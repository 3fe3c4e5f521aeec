/*
 * Read-only model of a nearby user parsed from the list response. id is passed as the user id to
 * the profile page, and sex decides which profile activity opens.
 */
package com.project.haocai.voicechat.module.home.nearby.bean;

/**
 * 附近用户（ta/getTaList）
 */
public class NearbyUserInfo {
    private int id;
    private String name;
    private String avatar;
    private int sex;
    private int age;
    private String yunxinAccid;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getYunxinAccid() {
        return yunxinAccid;
    }
}

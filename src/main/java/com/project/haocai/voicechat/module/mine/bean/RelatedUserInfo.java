/*
 * Row data for WhoSeenMeAdapter, which reads only avatar, name and isLike.
 */
package com.project.haocai.voicechat.module.mine.bean;

/**
 * 看过我的用户
 */
public class RelatedUserInfo {
    private int id;
    private String name;
    private String avatar;
    private String yunxinAccid;
    private int sex;
    private boolean isLike;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getYunxinAccid() {
        return yunxinAccid;
    }

    public int getSex() {
        return sex;
    }

    public boolean isIsLike() {
        return isLike;
    }

    /**
     * The only setter, so a like toggle can be applied to the item in place before its row is
     * rebound.
     */
    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }
}

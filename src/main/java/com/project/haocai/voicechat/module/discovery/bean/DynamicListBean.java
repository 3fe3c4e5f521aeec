/*
 * Model of one posted dynamic, parsed from list responses. It is Serializable, so it can be put
 * into a Bundle. Only zanNum and isZan have setters, so the like count and like state can change
 * in place while every other field stays as received.
 */
package com.project.haocai.voicechat.module.discovery.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 动态
 */
public class DynamicListBean implements Serializable {
    private int id;
    private int uid;
    private String uname;
    private String yunxinAccid;
    private int sex;
    private String avatar;
    private String title;
    private String createdTime;
    /**
     * May be null or empty; HotVideoFragment then falls back to the avatar for the cover.
     */
    private List<String> images;
    private String zanNum;
    /**
     * DynamicAdapter treats "1" as liked and any other value as not liked.
     */
    private String isZan;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getYunxinAccid() {
        return yunxinAccid;
    }

    public int getSex() {
        return sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public List<String> getImages() {
        return images;
    }

    public String getZanNum() {
        return zanNum;
    }

    public void setZanNum(String zanNum) {
        this.zanNum = zanNum;
    }

    public String getIsZan() {
        return isZan;
    }

    public void setIsZan(String isZan) {
        this.isZan = isZan;
    }
}

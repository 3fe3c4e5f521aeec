/*
 * User details with a photo URL list and an account id; photos stays null if absent.
 */
package com.sylavex.lib.bean;

import java.util.List;

/**
 * 用户详情
 */
public class UserDetailInfo {

    private List<String> photos;
    private String yunxinAccid;

    public List<String> getPhotos() {
        return photos;
    }

    public String getYunxinAccid() {
        return yunxinAccid;
    }
}

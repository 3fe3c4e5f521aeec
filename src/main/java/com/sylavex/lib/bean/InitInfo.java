/*
 * Startup settings read through getters: three Strings, the int isAnchor and the boolean
 * isShowVideoChat. Any unset value stays null, 0 or false.
 */
package com.sylavex.lib.bean;

/**
 * 初始化配置信息
 */
public class InitInfo {

    private String IMEI;
    private String phoneService;
    private String qqService;
    private int isAnchor;
    private boolean isShowVideoChat;

    public String getIMEI() {
        return IMEI;
    }

    public String getPhoneService() {
        return phoneService;
    }

    public String getQqService() {
        return qqService;
    }

    public int getIsAnchor() {
        return isAnchor;
    }

    public boolean isIsShowVideoChat() {
        return isShowVideoChat;
    }
}

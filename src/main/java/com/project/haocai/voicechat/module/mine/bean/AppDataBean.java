/*
 * Three int costs read through getters and never set here; any value missing from the source stays
 * 0.
 */
package com.project.haocai.voicechat.module.mine.bean;

/**
 * 聊币消耗说明
 */
public class AppDataBean {
    private int textChatCost;
    private int viewQqOrWxCost;
    private int viewPhoneCost;

    public int getTextChatCost() {
        return textChatCost;
    }

    public int getViewQqOrWxCost() {
        return viewQqOrWxCost;
    }

    public int getViewPhoneCost() {
        return viewPhoneCost;
    }
}

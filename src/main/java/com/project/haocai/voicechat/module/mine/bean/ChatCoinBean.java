package com.project.haocai.voicechat.module.mine.bean;

/**
 * 聊币商品
 */
public class ChatCoinBean {
    private int id;
    private String name;
    private String price;
    private int isDefault;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getIsDefault() {
        return isDefault;
    }
}

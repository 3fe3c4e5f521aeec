/*
 * One purchasable item for the goods adapters. price is a String, so DiamondAdapter prints it
 * exactly as received after the currency sign.
 */
package com.project.haocai.voicechat.module.mine.bean;

/**
 * 商品（钻石、VIP）
 */
public class GoodsInfo {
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

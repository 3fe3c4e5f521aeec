/*
 * Order result with payId, type and a nested WeChatPayParaInfo; getParams returns null if that
 * object was never filled.
 */
package com.project.haocai.voicechat.module.mine.bean;

/**
 * 微信下单结果
 */
public class WeChatPayInfo {
    private String payId;
    private String type;
    private WeChatPayParaInfo params;

    public String getPayId() {
        return payId;
    }

    public String getType() {
        return type;
    }

    public WeChatPayParaInfo getParams() {
        return params;
    }
}

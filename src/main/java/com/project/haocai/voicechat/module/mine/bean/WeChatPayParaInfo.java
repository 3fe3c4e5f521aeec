/*
 * Seven payment parameters, all Strings, exposed through getters only; timestamp is kept as text,
 * not as a number.
 */
package com.project.haocai.voicechat.module.mine.bean;

/**
 * 微信支付参数
 */
public class WeChatPayParaInfo {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * A field cannot be called package in Java, because it is a keyword; newPackage is the name
     * used here.
     */
    private String newPackage;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNewPackage() {
        return newPackage;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}

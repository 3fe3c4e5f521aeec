/*
 * Holds one payString from a payment order response, read-only.
 */
package com.project.haocai.voicechat.module.mine.bean;

/**
 * 支付宝下单结果
 */
public class AlipayInfo {
    private String payString;

    public String getPayString() {
        return payString;
    }
}

/*
 * Copies three entries from a payment result map into fields for logging through toString.
 */
package com.project.haocai.voicechat.support.utils;

import java.util.Map;

/**
 * 支付宝支付结果
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * rawResult must not be null. An absent key leaves its field null, which toString prints as
     * null inside the braces.
     */
    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}

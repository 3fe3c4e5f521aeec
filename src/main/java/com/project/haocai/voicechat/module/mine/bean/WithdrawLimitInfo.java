/*
 * Limit data parsed by WithdrawalActivity via jsonToBean. Both amounts are Strings inserted into
 * the limit text unformatted.
 */
package com.project.haocai.voicechat.module.mine.bean;

/**
 * 提现额度（anchor/getWithdrawLimit）
 */
public class WithdrawLimitInfo {
    private String money;
    private String minMoney;

    public String getMoney() {
        return money;
    }

    public String getMinMoney() {
        return minMoney;
    }
}

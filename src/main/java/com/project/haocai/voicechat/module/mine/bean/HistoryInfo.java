/*
 * One row of DetailInformationActivity's list, parsed by jsonToArrayList; all three fields are
 * Strings shown verbatim.
 */
package com.project.haocai.voicechat.module.mine.bean;

/**
 * 明细记录（钻石变更、提现记录）
 */
public class HistoryInfo {
    private String title;
    private String amount;
    private String createdTime;

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreatedTime() {
        return createdTime;
    }
}

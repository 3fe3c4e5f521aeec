/*
 * Reuses the history list for withdrawal records: initData points mUrl at the withdraw endpoint
 * and sets the headings before super.initData loads page 1.
 */
package com.project.haocai.voicechat.module.mine.activity;

import com.sylavex.lib.okgoutils.ApiConfig;

/**
 * 收益明细（提现记录）
 */
public class MakeMoneyActivity extends DetailInformationActivity {

    @Override
    public void initData() {
        mUrl = ApiConfig.GetWithdrawHistoryUrl;
        initTitle("收益明细");
        mTvAmountTitle.setText("金额（元）");
        super.initData();
    }
}

/*
 * Withdrawal screen: initData fetches the current limit and shows it, and tapping the apply view
 * submits the typed amount. The two requests are independent, and neither failure callback changes
 * the screen.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.mine.bean.WithdrawLimitInfo;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;

import java.util.Map;

/**
 * 提现
 */
public class WithdrawalActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvLimit;
    private EditText mEtAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTvLimit = findViewById(R.id.tv_withdraw_limit);
        mEtAmount = findViewById(R.id.et_withdraw_amount);
    }

    @Override
    public void setListener() {
        findViewById(R.id.tv_withdraw_apply).setOnClickListener(this);
    }

    @Override
    public void initData() {
        initTitle("提现");
        NetRequestUtils.netRequest(this, new ArrayMap<String, String>(), ApiConfig.GetWithdrawLimitUrl, new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                WithdrawLimitInfo info = DataAnalysisUtil.jsonToBean(response, WithdrawLimitInfo.class);
                // A response that does not parse leaves the limit text as it was laid out.
                if (info == null) {
                    return;
                }
                // Example: money 120.50 and minMoney 10 show as available 120.50 with a minimum of
                // 10. Both strings are inserted unformatted.
                mTvLimit.setText("可提现金额：" + info.getMoney() + "元（最低" + info.getMinMoney() + "元）");
            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only emptiness is checked after trimming. The text goes to the server as typed, so 50,
        // 50.0 and 0 are each sent unchanged.
        String amount = mEtAmount.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            ToastUtils.showLong("请输入提现金额");
            return;
        }
        Map<String, String> params = new ArrayMap<>();
        params.put("money", amount);
        NetRequestUtils.netRequest(this, params, ApiConfig.WithdrawApplyUrl, new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                ToastUtils.showLong("提现申请已提交");
                // The screen closes only after the server accepts the request.
                finish();
            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
    }
}

/*
 * Receives the WeChat Pay result that the WeChat open SDK delivers to this activity, shows a
 * payment-success screen and reports the outcome to the app's server. onCreate and onNewIntent
 * pass each incoming intent to the SDK's handleIntent, which calls back onResp. onResp picks a
 * toast, a status for uploadWxPayResult and whether to close. The back key is swallowed, so after
 * a successful payment the screen stays until a return view is tapped; that handler also closes
 * any open diamond, VIP or chat-coin top-up screen.
 */
package com.melvonix.moyu.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.dm.tayj.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.mine.activity.ChatCoinTopUpActivity;
import com.project.haocai.voicechat.module.mine.activity.DiamondTopUpActivity;
import com.project.haocai.voicechat.module.mine.activity.VipTopUpActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    private TextView mTvSureReturn;
    private LinearLayout mLlReturn;
    private TextView mTvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_pay_success);

        String wxPayAppId = UserInfoManager.getWechatPayAppId();

        // With no app id the layout still shows, but the launching intent never reaches the SDK,
        // so onResp does not run for it and api stays null.
        if (wxPayAppId == null || TextUtils.isEmpty(wxPayAppId)) {
            return;
        }

        api = WXAPIFactory.createWXAPI(this, wxPayAppId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTvSureReturn = (TextView) findViewById(R.id.tv_sure_return);
        mLlReturn = (LinearLayout) findViewById(R.id.ll_return);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mTvTitle.setText("支付成功");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Stores the new intent so that later getIntent calls see the newest result instead of the
        // one that created the activity.
        setIntent(intent);
        // api is only created when a WeChat pay app id is configured
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        // Both views are assigned in initView, so initView must have run first or these calls
        // throw NullPointerException.
        mTvSureReturn.setOnClickListener(this);
        mLlReturn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
        // Each top-up screen is reached through a static field; a null field means that screen is
        // skipped.
        if (DiamondTopUpActivity.diamondTopUpActivity != null) {
            DiamondTopUpActivity.diamondTopUpActivity.finish();
        }
        if (VipTopUpActivity.vipTopUpActivity != null) {
            VipTopUpActivity.vipTopUpActivity.finish();
        }
        if (ChatCoinTopUpActivity.chatCoinTopUpActivity != null) {
            ChatCoinTopUpActivity.chatCoinTopUpActivity.finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                // Cancel sends status -2 and a common error sends -1, and both then close; success
                // sends 0 and does not close.
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtils.showLong("支付取消");
                    uploadWxPayResult("-2");
                    finish();

                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    ToastUtils.showLong("支付失败");
                    uploadWxPayResult("-1");
                    finish();
                    break;
                // The screen stays open so the success layout remains visible; the user leaves
                // through onClick, because onKeyDown blocks back.
                case BaseResp.ErrCode.ERR_OK:
                    uploadWxPayResult("0");

                    break;
                // Any other error code closes with RESULT_OK and sends no status to the server.
                default:
                    ToastUtils.showLong("支付失败");
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    public void uploadWxPayResult(String status) {

        String payId = UserInfoManager.getServicePayId();

        // Without a server-side pay id nothing is sent, whatever the status.
        if (payId == null || TextUtils.isEmpty(payId)) {
            return;
        }

        Map<String, String> params = new ArrayMap<>();
        params.put("payId", payId);
        params.put("status", status);

        NetRequestUtils.netRequest(this, params, "https://api.voicechat.example/v1/pay/wxpaySyncNotice", new NetResultCallback() {
            @Override
            public void onSuccess(String list) {

            }

            @Override
            public void onFail(String code, String message) {

            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press; every other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

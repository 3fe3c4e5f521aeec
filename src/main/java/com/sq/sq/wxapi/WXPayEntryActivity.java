/*
 * Receives WeChat Pay results and shows a payment-success screen. onCreate builds the WeChat API
 * from the app id that PayWayDialogFragment stored, then passes the launching intent to
 * handleIntent, which calls onResp. onResp maps the response code to a status string and reports
 * it with the stored pay id. A successful payment leaves the success screen open until a return
 * control is tapped; a failed or cancelled one closes it right away.
 */
package com.sq.sq.wxapi;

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
	private LinearLayout mLlReturn;
	private TextView mTvTitle;
	private TextView mTvSureReturn;

	private IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_pay_success);

        // When no app id is stored, api stays null, no response is handled, and the success layout
        // is still shown.
        String appId = UserInfoManager.getWechatPayAppId();
        if(appId == null || TextUtils.isEmpty(appId)) {
        	return;
		}
    	api = WXAPIFactory.createWXAPI(this, appId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTvSureReturn = (TextView) findViewById(R.id.tv_sure_return);
        mLlReturn = (LinearLayout) findViewById(R.id.ll_return);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        // The title is set to the success text whatever the payment outcome.
        mTvTitle.setText("支付成功");
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newest intent rather than the
		// launching one.
		setIntent(intent);
        // api is only created when a pay app id was stored
        if (api != null) {
            api.handleIntent(intent, this);
        }
	}

    @Override
    public void setListener() {
        super.setListener();
        mTvSureReturn.setOnClickListener(this);
        mLlReturn.setOnClickListener(this);
    }

    /**
     * Either return control finishes this screen plus any top-up activity still held in a static
     * field.
     */
    @Override
    public void onClick(View v) {
        finish();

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

		// Only pay responses are handled. ERR_OK reports "0" and keeps the screen open, failure
		// reports "-1" and cancel "-2" and both finish, and any other code is not reported but
		// sets RESULT_OK and finishes.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    uploadWxPayResult("0");
                    break;

                case BaseResp.ErrCode.ERR_COMM:
					ToastUtils.showLong("支付失败");
                    uploadWxPayResult("-1");
                    finish();
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL:
					ToastUtils.showLong("支付取消");
                    uploadWxPayResult("-2");
                    finish();
                    break;

                default:
					ToastUtils.showLong("支付失败");
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
		}

	}

    /**
     * Without a stored pay id nothing is sent, and the server's reply is ignored either way.
     */
    public void uploadWxPayResult(String stutus) {
        String payId = UserInfoManager.getServicePayId();
        if(payId == null || TextUtils.isEmpty(payId)) {
            return;
        }

        Map<String, String> params = new ArrayMap<>();
        params.put("payId", payId);
        params.put("status", stutus);

        String url = "https://api.paydemo.example/v1/pay/wxpaySyncNotice";
        NetRequestUtils.netRequest(this, params, url, new NetResultCallback() {

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFail(String error_code, String error_msg) {
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes back, so the screen can only be left through the return
                // controls or a failure or cancel result.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}

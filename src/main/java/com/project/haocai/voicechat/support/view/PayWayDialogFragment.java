/*
 * Shows a payment-method picker for one good and runs the payment through either WeChat Pay or
 * Alipay. The good id comes from the "goodId" argument, and mContext is captured in onAttach
 * before any view or request uses it. For Alipay, the fragment requests a signed order string from
 * the server and runs PayTask.payV2 on a new thread; mHandler then carries the result map back to
 * the main thread, where uploadAlipayResultInfo reports it. For WeChat, getWxPayInfo stores the
 * server pay id and transitionWeChat stores the app id in UserInfoManager, then sends a PayReq;
 * WXPayEntryActivity later reads both values to report the outcome.
 */
package com.project.haocai.voicechat.support.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.event.NimMessageEvent;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.mine.activity.ChatCoinTopUpActivity;
import com.project.haocai.voicechat.module.mine.activity.DiamondTopUpActivity;
import com.project.haocai.voicechat.module.mine.activity.VipTopUpActivity;
import com.project.haocai.voicechat.module.mine.bean.AlipayInfo;
import com.project.haocai.voicechat.module.mine.bean.WeChatPayInfo;
import com.project.haocai.voicechat.module.mine.bean.WeChatPayParaInfo;
import com.project.haocai.voicechat.support.utils.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayWayDialogFragment extends DialogFragment implements View.OnClickListener {
    private RelativeLayout mRvWxPay;
    private ImageView mImgWxPaySelected;
    private RelativeLayout mRvAliPay;
    private ImageView mImgAliPaySelected;
    private ImageView mImgCloseDialog;
    /**
     * The attaching Activity, set in onAttach; used for inflation and requests, and cast to
     * Activity for PayTask.
     */
    private Context mContext;
    /**
     * Stays 0 when there are no arguments or no "goodId" key, since Bundle.getInt defaults to 0
     * and the field default is 0.
     */
    private int mGoodId;
    private WeChatPayInfo mWeChatPayInfo;
    private WeChatPayParaInfo mWeChatPayParaInfo;
    private IWXAPI wxapi;
    private AlipayInfo mAlipayInfo;

    /**
     * The Handler is built while the fragment is constructed, so handleMessage runs on that
     * thread's looper, normally the main one; it receives only the Map that transitionAliPay's
     * worker thread puts in msg.obj.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            if (payResult.toString() != null) {
                uploadAlipayResultInfo(payResult.toString());
                dismissDialog();
            }

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates through mContext with a null parent, so the root layout params are not resolved
        // against a container.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_pay_way_dialog, null);

        mRvWxPay = (RelativeLayout) view.findViewById(R.id.rv_wechat_pay);
        mRvWxPay.setOnClickListener(this);
        mImgWxPaySelected = (ImageView) view.findViewById(R.id.img_wxpay_selected);

        mRvAliPay = (RelativeLayout) view.findViewById(R.id.rv_ali_pay);
        mRvAliPay.setOnClickListener(this);
        mImgAliPaySelected = (ImageView) view.findViewById(R.id.img_alipay_selected);

        mImgCloseDialog = (ImageView) view.findViewById(R.id.img_close_dialog);
        mImgCloseDialog.setOnClickListener(this);

        // A transparent window background leaves only the layout's own drawn shape visible around
        // the options.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // With cancelling and outside touches both disabled, the dialog closes only through a
        // payment option or the close icon.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // The listener returns false for every key, back included, so it consumes nothing; back is
        // ignored because the dialog is not cancelable.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        return false;
                    default:
                        return false;
                }
            }
        });
        // When the arguments hold no "goodId", getInt gives 0 and that 0 is sent as goodsId.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mGoodId = bundle.getInt("goodId");
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        mContext = activity;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // Each option marks its own indicator, starts its order request and closes the picker at
        // once, so the network callbacks run after dismissal and rely on mContext rather than the
        // fragment's views.
        if (v == mRvWxPay) {
            mImgWxPaySelected.setImageDrawable(getResources().getDrawable(R.drawable.img_pay_way_selected));
            mImgAliPaySelected.setImageDrawable(getResources().getDrawable(R.drawable.img_pay_way_normal));
            getWxPayInfo();
            dismissDialog();
        } else if (v == mRvAliPay) {
            mImgWxPaySelected.setImageDrawable(getResources().getDrawable(R.drawable.img_pay_way_normal));
            mImgAliPaySelected.setImageDrawable(getResources().getDrawable(R.drawable.img_pay_way_selected));
            getAliPayInfo();
            dismissDialog();
        } else if (v == mImgCloseDialog) {
            dismissDialog();
        }
    }

    /**
     * A failed request or a null parse ends the Alipay flow silently, with no message to the user.
     */
    private void getAliPayInfo() {
        Map<String, String> params = new ArrayMap<>();
        params.put("goodsId", String.valueOf(mGoodId));
        params.put("yunxinAccid", UserInfoManager.getIsChattingAccid());

        String url = "https://api.paydemo.example/v1/pay/alipayPay";
        NetRequestUtils.netRequest(mContext, params, url, new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                mAlipayInfo = DataAnalysisUtil.jsonToBean(result, AlipayInfo.class);
                if (mAlipayInfo == null) {
                    return;
                }
                transitionAliPay(mAlipayInfo);
            }

            @Override
            public void onFail(String error_code, String error_msg) {
            }
        });
    }

    /**
     * payV2 blocks until the Alipay flow returns, so it runs on a separate thread, and the result
     * is handed to mHandler instead of touching the UI from that thread.
     */
    private void transitionAliPay(final AlipayInfo alipayInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The cast holds because mContext is always the Activity passed to onAttach.
                PayTask alipay = new PayTask((Activity) mContext);
                Map<String, String> result = alipay.payV2(alipayInfo.getPayString(), true);
                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The good id is sent under "payId". On success the user gets a toast, a NimMessageEvent with
     * a null payload goes to EventBus subscribers, and each top-up screen whose static instance is
     * non-null is finished; a failure is ignored.
     */
    private void uploadAlipayResultInfo(String resultString) {
        Map<String, String> params = new ArrayMap<>();
        params.put("payId", String.valueOf(mGoodId));
        params.put("resultString", resultString);

        String url = "https://api.paydemo.example/v1/pay/alipaySyncNotice";
        NetRequestUtils.netRequest(mContext, params, url, new NetResultCallback() {

            @Override
            public void onSuccess(String result) {
                ToastUtils.showLong("购买成功");
                EventBus.getDefault().post(new NimMessageEvent(null));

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
            public void onFail(String error_code, String error_msg) {
            }
        });
    }

    /**
     * On success the server pay id is stored before the type check, so it is saved even when the
     * type is not "app" and no WeChat request is sent.
     */
    private void getWxPayInfo() {
        Map<String, String> params = new ArrayMap<>();
        params.put("goodsId", String.valueOf(mGoodId));
        params.put("yunxinAccid", UserInfoManager.getIsChattingAccid());

        String url = "https://api.paydemo.example/v1/pay/wxpayPay";
        NetRequestUtils.netRequest(mContext, params, url, new NetResultCallback() {

            @Override
            public void onSuccess(String result) {
                mWeChatPayInfo = DataAnalysisUtil.jsonToBean(result, WeChatPayInfo.class);
                if (mWeChatPayInfo == null) {
                    return;
                }
                mWeChatPayParaInfo = mWeChatPayInfo.getParams();
                UserInfoManager.setServicePayId(mWeChatPayInfo.getPayId());
                if ("app".equals(mWeChatPayInfo.getType())) {
                    transitionWeChat(mWeChatPayParaInfo);
                }
            }

            @Override
            public void onFail(String error_code, String error_msg) {
            }
        });
    }

    private void transitionWeChat(final WeChatPayParaInfo weChatPayParaInfo) {
        // The server-supplied app id is registered here and saved so that WXPayEntryActivity can
        // build its own API object with it; if WeChat is not installed, the flow stops after the
        // toast.
        wxapi = WXAPIFactory.createWXAPI(mContext, weChatPayParaInfo.getAppid(), false);
        wxapi.registerApp(weChatPayParaInfo.getAppid());
        UserInfoManager.setWechatPayAppId(weChatPayParaInfo.getAppid());
        boolean isWeChatInstalled = wxapi.isWXAppInstalled();
        if(!isWeChatInstalled) {
            ToastUtils.showLong("请您先安装微信客户端!");
            return;
        }
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // Every PayReq field is copied unchanged from the server response, because the
                // sign field was computed over those values.
                PayReq request = new PayReq();
                request.appId = weChatPayParaInfo.getAppid();
                request.partnerId = weChatPayParaInfo.getPartnerid();
                request.prepayId= weChatPayParaInfo.getPrepayid();
                request.packageValue = weChatPayParaInfo.getNewPackage();
                request.nonceStr= weChatPayParaInfo.getNoncestr();
                request.timeStamp = weChatPayParaInfo.getTimestamp();
                request.sign= weChatPayParaInfo.getSign();
                wxapi.sendReq(request);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * An IllegalStateException from committing after the host saved its state is swallowed, so in
     * that case the dialog simply does not appear.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            // showing after the state was saved is ignored
        }
    }

    /**
     * Dismisses only while a host activity exists and is not finishing; dismissAllowingStateLoss
     * also works after onSaveInstanceState.
     */
    public void dismissDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            super.dismissAllowingStateLoss();
        }

    }
}

/*
 * Runs the diamond top-up screen and its two direct payment paths. initData loads diamond
 * packages, preselecting the server's default, and the account's current diamond count. Tapping
 * the WeChat or Alipay row highlights it and requests an order for mGoodsInfo. Alipay orders go to
 * PayTask.payV2 on a worker thread, whose result returns through mHandler on the main thread and
 * is uploaded; the screen finishes when the upload succeeds. WeChat orders are sent as a PayReq
 * through IWXAPI, and the highlight is reset three seconds later. The buy button instead opens the
 * payment-method dialog with the package id.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.bean.UserAccountInfo;
import com.sylavex.lib.event.NimMessageEvent;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.sylavex.lib.util.ViewClickUtil;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.mine.adapter.DiamondAdapter;
import com.project.haocai.voicechat.module.mine.bean.AlipayInfo;
import com.project.haocai.voicechat.module.mine.bean.GoodsInfo;
import com.project.haocai.voicechat.module.mine.bean.WeChatPayInfo;
import com.project.haocai.voicechat.module.mine.bean.WeChatPayParaInfo;
import com.project.haocai.voicechat.support.utils.PayResult;
import com.project.haocai.voicechat.support.view.PayWayDialogFragment;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 钻石充值界面
 */

public class DiamondTopUpActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Points at the latest instance. onDestroy clears it only while it still refers to the
     * instance being destroyed, so an older screen cannot null out a newer one.
     */
    public static DiamondTopUpActivity diamondTopUpActivity;
    /**
     * The adapter renders this same list, so it is filled in place and followed by
     * notifyDataSetChanged.
     */
    private List<GoodsInfo> mGoodsInfoList = new ArrayList<>();
    private DiamondAdapter mDiamondAdapter;
    private RecyclerView mRvDiamond;
    /**
     * Created anew on every WeChat payment in transitionWeChat and then read by the worker thread
     * that sends the request.
     */
    private IWXAPI wxapi; // IWXAPI 是第三方app和微信通信的openapi接口
    private LinearLayout mLlWechat;
    private LinearLayout mLlAlipay;
    private TextView mTvBuy;
    private AlipayInfo mAlipayInfo;
    private WeChatPayInfo mWeChatPayInfo;
    private WeChatPayParaInfo mWeChatPayParaInfo;
    /**
     * The selected package, set by row taps or by the default flag. It is read when an order is
     * requested and again when the Alipay result is uploaded.
     */
    private GoodsInfo mGoodsInfo;
    private UserAccountInfo mUserAccountInfo;
    private TextView mTvDiamondNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diamondp_top_up);
        diamondTopUpActivity = this;
        UserInfoManager.setIsShowOneKeyMatch(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (diamondTopUpActivity == this) {
            diamondTopUpActivity = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag in both onCreate and onResume keeps it off whenever this screen is in
        // front.
        UserInfoManager.setIsShowOneKeyMatch(false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTvDiamondNum = (TextView) findViewById(R.id.tv_diamond_num);
        mLlWechat = (LinearLayout) findViewById(R.id.ll_wechat);
        mLlAlipay = (LinearLayout) findViewById(R.id.ll_alipay);
        mTvBuy = (TextView) findViewById(R.id.tv_buy);
        mRvDiamond = (RecyclerView) findViewById(R.id.rv_diamond);
        mRvDiamond.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mDiamondAdapter = new DiamondAdapter(this, R.layout.item_diamondp_top_up, mGoodsInfoList);
        mRvDiamond.setAdapter(mDiamondAdapter);
        mDiamondAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mGoodsInfoList directly, which matches because the adapter
                // renders that list.
                mGoodsInfo = mGoodsInfoList.get(position);
                mDiamondAdapter.setSelectItem(position);
                mDiamondAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        initTitle("钻石充值");
        getGoodsDataList();//获取商品列表数据
        getUserAccountData();
    }

    private void getGoodsDataList() {
        Map<String, String> params = new ArrayMap<>();
        params.put("type", "diamond");
        NetRequestUtils.netRequest(this, params, "https://api.voicechat.example/v1/goods/getList", true, new NetResultCallback() {
            @Override
            public void onSuccess(String object) {
                List<GoodsInfo> list = DataAnalysisUtil.jsonToArrayList(object, GoodsInfo.class);
                //处理请求成功之后的事件
                if (list==null){
                    return;
                }
                // When several items are flagged default, the last one wins. For example, flags
                // [1,0,1] select index 2. With none flagged, mGoodsInfo stays null until a tap.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getIsDefault() == 1) {
                        // i comes from the response list and matches adapter positions only
                        // because mGoodsInfoList is empty before the addAll, since this request
                        // runs once from initData.
                        mDiamondAdapter.setSelectItem(i);
                        mGoodsInfo = list.get(i);
                    }
                }
                mGoodsInfoList.addAll(list);
                mDiamondAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String code, String msg) {
                //请求失败之后的处理

            }
        });
    }

    private void getUserAccountData() {
        // Passes null parameters because the account detail request sends none.
        NetRequestUtils.netRequest(this, null, "https://api.voicechat.example/v1/account/detail", true, new NetResultCallback() {
            @Override
            public void onSuccess(String object) {
                mUserAccountInfo = DataAnalysisUtil.jsonToBean(object, UserAccountInfo.class);
                //处理请求成功之后的事件
                if (mUserAccountInfo == null) {
                    return;
                }
                // Appending an empty string turns the count into text. A bare int passed to
                // setText would be taken as a string resource id.
                mTvDiamondNum.setText(mUserAccountInfo.getDiamondNum() + "");
            }

            @Override
            public void onFail(String code, String msg) {
                //请求失败之后的处理

            }
        });
    }

    @Override
    public void setListener() {
        mLlWechat.setOnClickListener(this);
        mLlAlipay.setOnClickListener(this);
        mTvBuy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (!ViewClickUtil.singleClick()) {
            return;
        }

        switch (v.getId()) {
            // Both payment rows require a selected package. The highlight changes before the order
            // request, so it shows even if that request fails.
            case R.id.ll_wechat:
                if (mGoodsInfo == null) {
                    ToastUtils.showLong("请先选择充值金额");
                    return;
                }
                mLlWechat.setBackground(getResources().getDrawable(R.drawable.img_diamondp_select));
                mLlAlipay.setBackground(getResources().getDrawable(R.drawable.img_diamondp_noselect));
                getWxPayInfo(mGoodsInfo);
                break;
            case R.id.ll_alipay:
                if (mGoodsInfo == null) {
                    ToastUtils.showLong("请先选择充值金额");
                    return;
                }
                mLlWechat.setBackground(getResources().getDrawable(R.drawable.img_diamondp_noselect));
                mLlAlipay.setBackground(getResources().getDrawable(R.drawable.img_diamondp_select));
                getAliPayInfo(mGoodsInfo);
                break;
            // Unlike the two rows, the buy button leaves payment to the dialog and only passes the
            // package id as "goodId".
            case R.id.tv_buy:
                if (mGoodsInfo == null) {
                    ToastUtils.showLong("请先选择充值金额");
                    return;
                }
                PayWayDialogFragment payWayDialogFragment = new PayWayDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("goodId", mGoodsInfo.getId());
                payWayDialogFragment.setArguments(bundle);
                payWayDialogFragment.show(getFragmentManager(), "");
                break;
        }
    }


    private void getAliPayInfo(final GoodsInfo goodsInfo) {
        Map<String, String> params = new ArrayMap<>();
        params.put("goodsId", goodsInfo.getId() + "");
        // Sends the account from UserInfoManager.getIsChattingAccid as yunxinAccid, together with
        // the package id as a string.
        params.put("yunxinAccid", UserInfoManager.getIsChattingAccid());
        NetRequestUtils.netRequest(this, params, "https://api.voicechat.example/v1/pay/alipayPay", new NetResultCallback() {
            @Override
            public void onSuccess(String object) {
                mAlipayInfo = DataAnalysisUtil.jsonToBean(object, AlipayInfo.class);
                // If parsing returns null, the flow stops here and the Alipay row stays
                // highlighted.
                if (mAlipayInfo == null) {
                    return;
                }
                //处理请求成功之后的事件
                //将获取的签名字符串传入SDK进行支付
                transitionAliPay(mAlipayInfo);
            }

            @Override
            public void onFail(String code, String msg) {
                //请求失败之后的处理

            }
        });
    }

    private void transitionAliPay(final AlipayInfo alipayInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and posts the result
        // map to mHandler instead of touching views from that thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(DiamondTopUpActivity.this);
                Map<String, String> result = alipay.payV2(alipayInfo.getPayString(), true);
                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the map returned by payV2. PayResult wraps it, and its string form is
            // what gets sent to the server.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            if (payResult.toString()==null){
                return;
            }
            // The result string is uploaded without checking its status here. The success toast
            // and finish come only from the upload request's onSuccess, while both rows are reset
            // to unselected at once.
            uploadAlipayResultInfo(payResult.toString());
            mLlWechat.setBackground(getResources().getDrawable(R.drawable.img_diamondp_noselect));
            mLlAlipay.setBackground(getResources().getDrawable(R.drawable.img_diamondp_noselect));
        }
    };

    private void uploadAlipayResultInfo(String objectStr) {
        Map<String, String> params = new ArrayMap<>();
        // payId is read from mGoodsInfo when the result arrives, not from the goodsInfo given to
        // getAliPayInfo, so it reflects whichever row is selected at that moment.
        params.put("payId", mGoodsInfo.getId() + "");
        params.put("resultString", objectStr);
        NetRequestUtils.netRequest(this, params, "https://api.voicechat.example/v1/pay/alipaySyncNotice", new NetResultCallback() {
            @Override
            public void onSuccess(String object) {
                //处理请求成功之后的事件
                ToastUtils.showLong("购买成功");
                // After finishing, a NimMessageEvent with a null payload is posted so EventBus
                // subscribers can react to the purchase.
                DiamondTopUpActivity.this.finish();
                EventBus.getDefault().post(new NimMessageEvent(null));
            }

            @Override
            public void onFail(String code, String msg) {
                //请求失败之后的处理

            }
        });
    }

    private void getWxPayInfo(final GoodsInfo goodsInfo) {
        Map<String, String> params = new ArrayMap<>();
        params.put("goodsId", goodsInfo.getId() + "");
        params.put("yunxinAccid", UserInfoManager.getIsChattingAccid());
        NetRequestUtils.netRequest(this, params, "https://api.voicechat.example/v1/pay/wxpayPay", new NetResultCallback() {
            @Override
            public void onSuccess(String object) {
                mWeChatPayInfo = DataAnalysisUtil.jsonToBean(object, WeChatPayInfo.class);
                if (mWeChatPayInfo == null) {
                    return;
                }
                mWeChatPayParaInfo = mWeChatPayInfo.getParams();
                // Stores the server's payId in UserInfoManager, where it stays available after
                // this callback returns.
                UserInfoManager.setServicePayId(mWeChatPayInfo.getPayId());
                // Only type "app" starts the WeChat SDK flow. Any other type ends here with the
                // WeChat row still highlighted.
                if ("app".equals(mWeChatPayInfo.getType())) {
                    //将获取的支付参数传入SDK进行支付
                    transitionWeChat(mWeChatPayParaInfo);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                //请求失败之后的处理

            }
        });
    }

    private void transitionWeChat(final WeChatPayParaInfo weChatPayParaInfo) {
        // createWXAPI and registerApp both use the appid from the server response, and the same
        // appid is saved in UserInfoManager.
        wxapi = WXAPIFactory.createWXAPI(this, weChatPayParaInfo.getAppid(), false);
        //将应用的appid注册到微信
        wxapi.registerApp(weChatPayParaInfo.getAppid());
        UserInfoManager.setWechatPayAppId(weChatPayParaInfo.getAppid());
        boolean isWeChatInstalled = wxapi.isWXAppInstalled();
        // Returning here also skips the delayed reset below, so the WeChat row stays highlighted.
        if (!isWeChatInstalled) {
            ToastUtils.showLong("请您先安装微信客户端!");
            return;
        }
        /*向微信发送信息*/
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // Every PayReq field is copied from the server's params object, and sendReq runs
                // on a separate thread.
                PayReq request = new PayReq();
                request.appId = weChatPayParaInfo.getAppid();
                request.partnerId = weChatPayParaInfo.getPartnerid();
                request.prepayId = weChatPayParaInfo.getPrepayid();
                request.packageValue = weChatPayParaInfo.getNewPackage();
                request.nonceStr = weChatPayParaInfo.getNoncestr();
                request.timeStamp = weChatPayParaInfo.getTimestamp();
                request.sign = weChatPayParaInfo.getSign();
                wxapi.sendReq(request);
            }


        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
        // 3秒后重置支付方式的选中背景
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mLlWechat.setBackground(getResources().getDrawable(R.drawable.img_diamondp_noselect));
                mLlAlipay.setBackground(getResources().getDrawable(R.drawable.img_diamondp_noselect));
            }
        }, 3000);
    }

}

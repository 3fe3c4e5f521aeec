/*
 * Runs the chat-coin top-up screen. initData sends two independent requests: one fills the
 * recycler list with coin packages and preselects the server's default, the other writes the
 * per-action coin costs into three text views. Tapping a row stores that package in mChatCoinBean
 * and moves the adapter's highlight, and the buy button passes its id to a payment-method dialog.
 * mGoodsInfoList is the same object the adapter renders, so it is changed in place and followed by
 * notifyDataSetChanged.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.sylavex.lib.util.ViewClickUtil;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.mine.adapter.ChatCoinAdapter;
import com.project.haocai.voicechat.module.mine.bean.AppDataBean;
import com.project.haocai.voicechat.module.mine.bean.ChatCoinBean;
import com.project.haocai.voicechat.support.view.PayWayDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 聊币充值界面
 */

public class ChatCoinTopUpActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Points at the most recently created instance. onDestroy clears it only if it still refers to
     * the instance being destroyed, so an older screen finishing after a newer one has opened
     * leaves the newer reference in place.
     */
    public static ChatCoinTopUpActivity chatCoinTopUpActivity;
    private ChatCoinAdapter mChatCoinAdapter;
    private RecyclerView mRvChatCoin;
    /**
     * The adapter holds this same list, so rows appear only after items are added here and
     * notifyDataSetChanged is called.
     */
    private List<ChatCoinBean> mGoodsInfoList = new ArrayList<>();
    private TextView mTvBuy;
    private TextView mTvChatCoinCost;
    private TextView mTvQqWxCost;
    private TextView mTvPhoneCost;
    /**
     * The package the buy button pays for. It stays null until the user taps a row or the list
     * response marks one as default.
     */
    private ChatCoinBean mChatCoinBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_coin_top_up);
        chatCoinTopUpActivity = this;
        // The flag is cleared here and again in onResume, so coming back to this screen from
        // another one turns it off again.
        UserInfoManager.setIsShowOneKeyMatch(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (chatCoinTopUpActivity == this) {
            chatCoinTopUpActivity = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfoManager.setIsShowOneKeyMatch(false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTvChatCoinCost = (TextView) findViewById(R.id.tv_chat_coin_cost);
        mTvQqWxCost = (TextView) findViewById(R.id.tv_qq_wx_cost);
        mTvPhoneCost = (TextView) findViewById(R.id.tv_phone_cost);
        mTvBuy = (TextView) findViewById(R.id.tv_buy);
        mRvChatCoin = (RecyclerView) findViewById(R.id.rv_chat_coin);
        mRvChatCoin.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mChatCoinAdapter = new ChatCoinAdapter(this, R.layout.item_chat_coin_top_up, mGoodsInfoList);
        mRvChatCoin.setAdapter(mChatCoinAdapter);
        mChatCoinAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mGoodsInfoList directly, which matches the rows because the
                // adapter renders that same list.
                mChatCoinBean = mGoodsInfoList.get(position);
                mChatCoinAdapter.setSelectItem(position);
                mChatCoinAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        initTitle("聊币充值");
        getGoodsDataList();//获取商品数据列表
        getAppData();//获取聊币信息
    }

    private void getGoodsDataList() {
        Map<String, String> params = new ArrayMap<>();
        params.put("type", "coin");
        NetRequestUtils.netRequest(this, params, "https://api.voicechat.example/v1/goods/getList", true, new NetResultCallback() {
            @Override
            public void onSuccess(String object) {
                List<ChatCoinBean> list = DataAnalysisUtil.jsonToArrayList(object, ChatCoinBean.class);
                //处理请求成功之后的事件
                if (list==null){
                    return;
                }
                // If several items have isDefault 1, each one overwrites the last, so the final
                // one stays selected. For example, flags [0,1,1] select index 2. If none match,
                // nothing is preselected and buying shows the prompt toast.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getIsDefault() == 1) {
                        // i is an index into the response list. It lines up with adapter positions
                        // only because mGoodsInfoList is still empty before the addAll below,
                        // since this request runs once from initData.
                        mChatCoinAdapter.setSelectItem(i);
                        mChatCoinBean = list.get(i);
                    }
                }
                mGoodsInfoList.addAll(list);
                mChatCoinAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String code, String msg) {
                //请求失败之后的处理

            }
        });
    }

    private void getAppData() {
        Map<String, String> params = new ArrayMap<>();
        NetRequestUtils.netRequest(this, params, "https://api.voicechat.example/v1/ext/getAppData", true, new NetResultCallback() {
            @Override
            public void onSuccess(String object) {
                AppDataBean appDataBean = DataAnalysisUtil.jsonToBean(object, AppDataBean.class);
                // If parsing returns null, the three cost texts keep whatever the layout set.
                if (appDataBean == null) {
                    return;
                }
                //处理请求成功之后的事件
                mTvChatCoinCost.setText("1、发送一条消息仅需消耗" + appDataBean.getTextChatCost() + "聊币哦；");
                mTvQqWxCost.setText("2、查看一次QQ号或者微信号需消耗" + appDataBean.getViewQqOrWxCost() + "聊币；");
                mTvPhoneCost.setText("3、查看一次手机号需消耗" + appDataBean.getViewPhoneCost() + "聊币；");
            }

            @Override
            public void onFail(String code, String msg) {
                //请求失败之后的处理

            }
        });
    }

    @Override
    public void setListener() {
        mTvBuy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When singleClick reports false the tap is ignored.
        if (!ViewClickUtil.singleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_buy:
                // This guard is reached when the list had no default and the user has not tapped a
                // row yet.
                if (mChatCoinBean == null) {
                    ToastUtils.showLong("请先选择充值金额");
                    return;
                }
                PayWayDialogFragment payWayDialogFragment = new PayWayDialogFragment();
                Bundle bundle = new Bundle();
                // Only the package id is handed to the dialog, as the int argument "goodId".
                bundle.putInt("goodId", mChatCoinBean.getId());
                payWayDialogFragment.setArguments(bundle);
                payWayDialogFragment.show(getFragmentManager(), "");
                break;
        }
    }
}

/*
 * Shows a paged history list loaded from mUrl, which subclasses may swap. initView binds the
 * adapter to mHistoryList, initData sets the headings from intent extras and asks for page 1, and
 * the refresh and load-more listeners change page and call getHistoryList again. The shared page
 * field also tells the response callback whether to replace or append rows.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.mine.bean.HistoryInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 钻石明细（收入、支出、提现、充值）
 */
public class DetailInformationActivity extends BaseActivity {
    /**
     * Protected so subclasses can set the amount heading; it is non-null only after initView.
     */
    protected TextView mTvAmountTitle;
    private RecyclerView mRvList;
    private SmartRefreshLayout mSmartRefreshLayout;
    private BaseQuickAdapter<HistoryInfo, BaseViewHolder> mAdapter;
    /**
     * The adapter was given this same list, so rows change only by editing it and then calling
     * notifyDataSetChanged.
     */
    private List<HistoryInfo> mHistoryList = new ArrayList<>();
    private int page = 1;
    /**
     * Read when each request starts, so a subclass must assign it before the first getHistoryList
     * call, as MakeMoneyActivity does.
     */
    protected String mUrl = ApiConfig.GetDiamondChangeHistoryUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_information);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTvAmountTitle = findViewById(R.id.tv_amount_title);
        mRvList = findViewById(R.id.rv_list);
        mSmartRefreshLayout = findViewById(R.id.smart_refresh);
        mAdapter = new BaseQuickAdapter<HistoryInfo, BaseViewHolder>(R.layout.item_history, mHistoryList) {
            @Override
            protected void convert(BaseViewHolder helper, HistoryInfo item) {
                helper.setText(R.id.tv_history_title, item.getTitle());
                helper.setText(R.id.tv_history_time, item.getCreatedTime());
                helper.setText(R.id.tv_history_amount, item.getAmount());
            }
        };
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getHistoryList();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getHistoryList();
            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // Extras are optional: without them the title and heading keep their current values, but
        // page 1 is still requested.
        if (bundle != null) {
            initTitle(bundle.getString("topTitle"));
            mTvAmountTitle.setText(bundle.getString("amountTitle"));
        }
        getHistoryList();
    }

    private void getHistoryList() {
        Map<String, String> params = new ArrayMap<>();
        params.put("page", page + "");
        NetRequestUtils.netRequest(this, params, mUrl, new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                // page is read when the response arrives. On page 1 the old rows are dropped so a
                // refresh replaces the list, e.g. five rows shown and two returned leaves two.
                if (page == 1) {
                    mHistoryList.clear();
                }
                List<HistoryInfo> list = DataAnalysisUtil.jsonToArrayList(response, HistoryInfo.class);
                // A null parse keeps the current rows and still stops the spinners.
                if (list != null) {
                    mHistoryList.addAll(list);
                }
                mAdapter.notifyDataSetChanged();
                // Both finish calls run because this one callback serves refresh and load-more
                // alike.
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFail(String code, String msg) {
                // Undo the load-more increment so the same page is retried: page 3 fails, page
                // goes back to 2, and the next load-more asks for 3 again.
                if (page > 1) {
                    page--;
                }
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
            }
        });
    }
}

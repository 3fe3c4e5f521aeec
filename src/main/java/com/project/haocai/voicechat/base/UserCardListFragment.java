/*
 * Generic paged two-column card grid. Subclasses supply the endpoint, the bean type, the cell
 * binding and the click action. This class owns the list, the page counter and the refresh layout.
 * BaseFragment's sequence builds the grid in initView, wires item clicks, pull-to-refresh and
 * load-more in setListener, and requests the first page in initData. Every load goes through
 * getList, which puts the page into the request. On success it replaces the list (page 1) or
 * appends to it (later pages); the adapter reads that same list directly.
 */
package com.project.haocai.voicechat.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.haocai.voicechat.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 两列卡片列表（item_user_card）：下拉刷新从第一页重新加载，上拉加载下一页
 */
public abstract class UserCardListFragment<T> extends BaseFragment {
    /**
     * Root view kept from onCreateView, because initView has no view parameter and must look up
     * its children here.
     */
    private View mView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    /**
     * This exact instance is handed to the adapter, so the grid updates by changing it and calling
     * notifyDataSetChanged. Replacing it would detach the adapter.
     */
    private List<T> mList = new ArrayList<>();
    /**
     * 1-based page number. Refresh resets it to 1, load-more increments it before requesting, and
     * a failed later page rolls it back.
     */
    private int page = 1;

    /** 列表接口地址，请求参数里的页码以外的参数放进params */
    protected abstract String getListUrl(Map<String, String> params);

    protected abstract Class<T> getBeanClass();

    protected abstract void convert(BaseViewHolder helper, T item);

    protected abstract void onItemClick(T item);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_user_list, container, false);
        return mView;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        RecyclerView rvList = mView.findViewById(R.id.rv_list);
        mSmartRefreshLayout = mView.findViewById(R.id.smart_refresh);
        mAdapter = new BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_user_card, mList) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                // Qualified call to the subclass's abstract convert, because the anonymous
                // adapter's own convert has the same signature and would otherwise recurse.
                UserCardListFragment.this.convert(helper, item);
            }
        };
        rvList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rvList.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position maps straight into mList, since the adapter is backed by that list.
                UserCardListFragment.this.onItemClick(mList.get(position));
            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getList();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: after page 2 has loaded, pulling up requests page 3. If that fails,
                // onFail sets page back to 2, so the next pull asks for page 3 again.
                page++;
                getList();
            }
        });
    }

    @Override
    public void initData() {
        getList();
    }

    private void getList() {
        Map<String, String> params = new ArrayMap<>();
        params.put("page", page + "");
        // getListUrl(params) is evaluated before the request is sent. Subclasses can therefore add
        // their own parameters to the same map that already holds page.
        NetRequestUtils.netRequest(getActivity(), params, getListUrl(params), new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                // Clearing only on success keeps the old items visible when a refresh fails.
                if (page == 1) {
                    mList.clear();
                }
                // A null parse result adds nothing, but the adapter is still notified and both
                // indicators are still stopped.
                List<T> list = DataAnalysisUtil.jsonToArrayList(response, getBeanClass());
                if (list != null) {
                    mList.addAll(list);
                }
                mAdapter.notifyDataSetChanged();
                // Both finish calls run whichever gesture started the load, so neither indicator
                // stays spinning.
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFail(String code, String msg) {
                // Page 1 is never decremented, so a failed refresh keeps the counter at 1.
                if (page > 1) {
                    page--;
                }
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
            }
        });
    }
}

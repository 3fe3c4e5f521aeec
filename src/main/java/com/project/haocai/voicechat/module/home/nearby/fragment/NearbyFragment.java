package com.project.haocai.voicechat.module.home.nearby.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseFragment;
import com.project.haocai.voicechat.module.home.nearby.bean.NearbyUserInfo;
import com.project.haocai.voicechat.module.home.recommend.activity.UserDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.sylavex.lib.util.ImageloaderUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 附近的人
 */
public class NearbyFragment extends BaseFragment {
    private View mView;
    private RecyclerView mRvList;
    private SmartRefreshLayout mSmartRefreshLayout;
    private BaseQuickAdapter<NearbyUserInfo, BaseViewHolder> mAdapter;
    private List<NearbyUserInfo> mUserList = new ArrayList<>();
    private int page = 1;

    public static Fragment newInstance() {
        return new NearbyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_user_list, container, false);
        return mView;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRvList = mView.findViewById(R.id.rv_list);
        mSmartRefreshLayout = mView.findViewById(R.id.smart_refresh);
        mAdapter = new BaseQuickAdapter<NearbyUserInfo, BaseViewHolder>(R.layout.item_user_card, mUserList) {
            @Override
            protected void convert(BaseViewHolder helper, NearbyUserInfo item) {
                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tv_content, item.getAge() + "岁");
                ImageloaderUtil.load((ImageView) helper.getView(R.id.img_icon), item.getAvatar());
            }
        };
        mRvList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRvList.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NearbyUserInfo item = mUserList.get(position);
                UserDetailActivity.start(getBaseActivity(), item.getSex(), item.getId(), item.getName(), item.getYunxinAccid());
            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getUserList();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getUserList();
            }
        });
    }

    @Override
    public void initData() {
        getUserList();
    }

    private void getUserList() {
        Map<String, String> params = new ArrayMap<>();
        params.put("page", page + "");
        NetRequestUtils.netRequest(getActivity(), params, ApiConfig.GetTaListUrl, new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                if (page == 1) {
                    mUserList.clear();
                }
                List<NearbyUserInfo> list = DataAnalysisUtil.jsonToArrayList(response, NearbyUserInfo.class);
                if (list != null) {
                    mUserList.addAll(list);
                }
                mAdapter.notifyDataSetChanged();
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFail(String code, String msg) {
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
            }
        });
    }
}

package com.project.haocai.voicechat.module.discovery.fragment;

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
import com.project.haocai.voicechat.module.discovery.bean.DynamicListBean;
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
 * 热门推荐：免费视频动态
 */
public class HotVideoFragment extends BaseFragment {
    private View mView;
    private RecyclerView mRvList;
    private SmartRefreshLayout mSmartRefreshLayout;
    private BaseQuickAdapter<DynamicListBean, BaseViewHolder> mAdapter;
    private List<DynamicListBean> mVideoList = new ArrayList<>();
    private int page = 1;
    //是否私密专区 0:否 1:是
    protected String mIsPrivate = "0";

    public static Fragment newInstance() {
        return new HotVideoFragment();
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
        mAdapter = new BaseQuickAdapter<DynamicListBean, BaseViewHolder>(R.layout.item_user_card, mVideoList) {
            @Override
            protected void convert(BaseViewHolder helper, DynamicListBean item) {
                helper.setText(R.id.tv_name, item.getUname());
                helper.setText(R.id.tv_content, item.getTitle());
                //封面取第一张图片，没有则用头像
                List<String> images = item.getImages();
                ImageloaderUtil.load((ImageView) helper.getView(R.id.img_icon), images != null && images.size() > 0 ? images.get(0) : item.getAvatar());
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
                DynamicListBean item = mVideoList.get(position);
                UserDetailActivity.start(getBaseActivity(), item.getSex(), item.getUid(), item.getUname(), item.getYunxinAccid());
            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getVideoList();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getVideoList();
            }
        });
    }

    @Override
    public void initData() {
        getVideoList();
    }

    private void getVideoList() {
        Map<String, String> params = new ArrayMap<>();
        params.put("page", page + "");
        params.put("type", "video");
        params.put("isPrivate", mIsPrivate);
        NetRequestUtils.netRequest(getActivity(), params, ApiConfig.ACTION_LIST, new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                if (page == 1) {
                    mVideoList.clear();
                }
                List<DynamicListBean> list = DataAnalysisUtil.jsonToArrayList(response, DynamicListBean.class);
                if (list != null) {
                    mVideoList.addAll(list);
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

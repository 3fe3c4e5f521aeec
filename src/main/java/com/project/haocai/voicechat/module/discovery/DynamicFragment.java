/*
 * Shows a paged, pull-to-refresh feed of image posts and lets the user like a post, open its
 * details, open the poster's profile or start publishing a new post. initData starts the first
 * fetch with REFRESH, and every list answer, success or failure, goes through initRvList. The
 * first call of initRvList builds the adapter and registers the item and refresh listeners, so the
 * refresh and load-more gestures only respond after that first answer. The page counter and
 * mDynamicListInfoArrayList are shared by the fetch callbacks, the refresh listeners and the like
 * handler; the adapter holds the same list object, so edits to it appear after
 * notifyDataSetChanged.
 */
package com.project.haocai.voicechat.module.discovery;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylavex.lib.bean.UserAccountInfo;
import com.sylavex.lib.dialogFragment.MesaageDialogFragment;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.sylavex.lib.util.ViewClickUtil;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseFragment;
import com.project.haocai.voicechat.module.discovery.activity.DynamicDetailsActivity;
import com.project.haocai.voicechat.module.discovery.adapter.DynamicAdapter;
import com.project.haocai.voicechat.module.discovery.bean.DynamicListBean;
import com.project.haocai.voicechat.module.home.recommend.activity.MaleUserDetailActivity;
import com.project.haocai.voicechat.module.home.recommend.activity.UserDetailActivity;
import com.project.haocai.voicechat.module.mine.activity.ReleaseDynamicActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Des：动态
 */

public class DynamicFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView mRvDisvery;
    /**
     * Page that getDiscoveryList requests next. Refresh sets it to 1, and load-more increments it
     * before the request; a failed load-more decrements it back. So if page 3 fails, page is left
     * at 2 and the next load-more asks for 3 again.
     */
    private int page = 1;
    /**
     * Tags that tell the fetch callbacks whether to keep the list and append (LOAD_MORE) or clear
     * it before adding (REFRESH).
     */
    private static final String LOAD_MORE = "1";
    private static final String REFRESH = "2";
    private UserAccountInfo mUserAccountInfo;
    /**
     * Six-digit number fixed once when the class loads: Math.random() in [0,1) gives 100000 to
     * 999999, e.g. 0.5 gives (4.5 + 1) * 100000 = 550000.
     */
    private static final String RANDOM_NUM =  (int) ((Math.random() * 9 + 1) * 100000) + "";
    /**
     * Also handed to the adapter, so in-place edits to this list are what the RecyclerView shows.
     */
    private List<DynamicListBean> mDynamicListInfoArrayList;
    private DynamicAdapter mDiscoveryAdapter;
    private View mView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ImageView mIvReleaseDynamic;
    private boolean isVip  = false;

    public static Fragment newInstance() {
        Fragment fragment = new DynamicFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_dynamic, container, false);
        return mView;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRvDisvery = (RecyclerView) mView.findViewById(R.id.rv_discovery);
        mIvReleaseDynamic = (ImageView) mView.findViewById(R.id.iv_release_dynamic);
        mSmartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smart_refresh);
    }

    @Override
    public void setListener() {
        mIvReleaseDynamic.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        // Must exist before getDiscoveryList runs, since both callbacks and the adapter
        // constructor use this list.
        mDynamicListInfoArrayList = new ArrayList<>();
        getDiscoveryList(REFRESH);
    }


    /**
     * Posts a list request for the current page with fixed filters (empty taId, type image,
     * chargeType all); tag decides how the answer merges into the list.
     */
    private void getDiscoveryList(final String tag) {
        Map<String, String> paramsMap = new ArrayMap<>();
        paramsMap.put("taId", "");
        paramsMap.put("page", page + "");
        paramsMap.put("type", "image");
        paramsMap.put("chargeType", "all");

        NetRequestUtils.netRequest(getContext(), paramsMap, "https://api.voicechat.example/v1/action/getList", new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                // A refresh replaces the list only once new data arrives, so a failed refresh
                // keeps the items already shown.
                if (REFRESH.equals(tag)) {
                    mDynamicListInfoArrayList.clear();
                }
                List<DynamicListBean> temp_dynamicListBeanList = DataAnalysisUtil.jsonToArrayList(response, DynamicListBean.class);

                // Appended after any clear, so a load-more adds the new page below the items
                // already shown.
                mDynamicListInfoArrayList.addAll(temp_dynamicListBeanList);
                initRvList();
            }

            @Override
            public void onFail(String code, String msg) {
                // Undo the increment made by onLoadMore so the same page is requested next time; a
                // failed refresh leaves page at 1.
                if (LOAD_MORE.equals(tag)) {
                    page--;
                }
                initRvList();
            }
        });
    }


    /**
     * The adapter, click handling and refresh listeners are set up only on the first call, which
     * comes with the first list answer, success or failure.
     */
    private void initRvList() {
        // Later answers only need a redraw, because the adapter already holds
        // mDynamicListInfoArrayList itself.
        if (mDiscoveryAdapter == null) {
            mDiscoveryAdapter = new DynamicAdapter(getBaseActivity(), R.layout.item_dynamic, mDynamicListInfoArrayList);
            mRvDisvery.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            mRvDisvery.setAdapter(mDiscoveryAdapter);
            mDiscoveryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                    // Returns early when ViewClickUtil.singleClick() reports false, dropping taps
                    // it treats as repeats.
                    if (!ViewClickUtil.singleClick()) {
                        return;
                    }
                    switch (view.getId()) {
                        case R.id.ll_comments:
                            Bundle mBundle_dynamicListBean = new Bundle();
                            // The post itself is passed as a Serializable under "data", with a
                            // title under "title"; DynamicDetailsActivity reads both keys.
                            mBundle_dynamicListBean.putSerializable("data", mDynamicListInfoArrayList.get(position));
                            mBundle_dynamicListBean.putString("title", "详情");
                            getBaseActivity().startActivity(DynamicDetailsActivity.class, mBundle_dynamicListBean);
                            break;
                        case R.id.ll_like:
                            if (mDynamicListInfoArrayList.size() == 0) {
                                return;
                            }
                            // Optimistic like toggle: the bean and the visible count change at
                            // once, and the request's status is 1 to like and 2 to unlike.
                            // Example: zanNum "5" with isZan "0" shows 6, stores isZan "1" and
                            // zanNum "6", and sends status 1. zanNum must parse as an integer, or
                            // Integer.valueOf throws.
                            final String status;
                            int like_num = Integer.valueOf(mDynamicListInfoArrayList.get(position).getZanNum());

                            // The new count is written straight into the row's TextView so it
                            // changes before any redraw.
                            final TextView mTextView_LikeNum = (TextView) mDiscoveryAdapter.getViewByPosition(mRvDisvery, position, R.id.tv_like_num);
                            final DynamicListBean mDynamictBean = mDynamicListInfoArrayList.get(position);
                            if (mDynamictBean.getIsZan().equals("1")) {
                                status = "2";
                                mDynamictBean.setIsZan("0");
                                mTextView_LikeNum.setText(like_num - 1 + "");
                                mDynamictBean.setZanNum((like_num - 1) + "");
                            } else {
                                status = "1";
                                mDynamictBean.setIsZan("1");
                                mTextView_LikeNum.setText(like_num + 1 + "");
                                mDynamictBean.setZanNum((like_num + 1) + "");
                            }

                            Map<String, String> paramsMap = new ArrayMap<>();
                            paramsMap.put("actionId", mDynamicListInfoArrayList.get(position).getId() + "");
                            paramsMap.put("status", status);

                            NetRequestUtils.netRequest(getContext(), paramsMap, "https://api.voicechat.example/v1/action/zanSubmit", new NetResultCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    // The bean was already edited in place, so this set keeps the
                                    // same object; the redraw makes the row match it.
                                    mDynamicListInfoArrayList.set(position, mDynamictBean);
                                    mDiscoveryAdapter.notifyDataSetChanged();

                                }

                                @Override
                                public void onFail(String code, String msg) {
                                    // Restores the pre-tap state from the captured status and
                                    // like_num: in the example above, isZan goes back to "0" and
                                    // zanNum to "5".
                                    mDynamictBean.setIsZan("1".equals(status) ? "0" : "1");
                                    mDynamictBean.setZanNum(like_num + "");
                                    mDiscoveryAdapter.notifyDataSetChanged();
                                }
                            });

                            break;
                        case R.id.img_icon:
                            DynamicListBean item = mDynamicListInfoArrayList.get(position);
                            Bundle bundle1 = new Bundle();
                            bundle1.putInt("userId", item.getUid());
                            bundle1.putString("userName", item.getUname());
                            bundle1.putString("userAccid", item.getYunxinAccid());
                            // A getSex() of 1 opens UserDetailActivity and any other value opens
                            // MaleUserDetailActivity, both with userId, userName and userAccid
                            // extras.
                            if (item.getSex() == 1) {
                                getBaseActivity().startActivity(UserDetailActivity.class, bundle1);
                            } else {
                                getBaseActivity().startActivity(MaleUserDetailActivity.class, bundle1);
                            }
                            break;
                    }
                }
            });

            mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // Reset before fetching so the request asks for page 1; the list is cleared
                    // only when that answer succeeds.
                    page = 1;
                    getDiscoveryList(REFRESH);
                    // The refresh indicator is closed right after the request is posted, not when
                    // its answer returns.
                    mSmartRefreshLayout.finishRefresh();
                }
            });
            mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // Incremented before the request; onFail in getDiscoveryList rolls it back for
                    // LOAD_MORE.
                    page++;
                    getDiscoveryList(LOAD_MORE);
                    mSmartRefreshLayout.finishLoadMore();
                }
            });
        } else {
            mDiscoveryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (!ViewClickUtil.singleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_release_dynamic:
                // The account is fetched fresh on each tap, and the VIP check happens in its
                // callback.
                getUserAccountData();

                break;
        }
    }

    private void getUserAccountData() {
        android.support.v4.util.ArrayMap<String, String> arrayMap = new android.support.v4.util.ArrayMap<>();
        NetRequestUtils.netRequest(getActivity(), arrayMap, "https://api.voicechat.example/v1/account/detail", new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                // A null parse result ends the tap silently, as does a failed request, whose
                // onFail is empty.
                mUserAccountInfo = DataAnalysisUtil.jsonToBean(response, UserAccountInfo.class);
                if (mUserAccountInfo == null)
                    return;
                // A getIsVip() of 1 opens ReleaseDynamicActivity; any other value shows a
                // MesaageDialogFragment with a message and turnType "1", using the activity's
                // framework FragmentManager.
                if (mUserAccountInfo.getIsVip() == 1) {
                    getBaseActivity().startActivity(ReleaseDynamicActivity.class);
                } else {
                    MesaageDialogFragment mesaageDialogFragment = new MesaageDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("message", "请购买VIP，解锁动态发布功能");
                    bundle.putString("turnType", "1");
                    mesaageDialogFragment.setArguments(bundle);
                    mesaageDialogFragment.show(getActivity().getFragmentManager(), "");
                }

            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }


}

/*
 * Lists users who viewed the current user in a three-column grid, under a header that shows the
 * avatar and view count supplied by the caller. Each load is two chained requests: getDataList
 * fetches a page of related users, then getUserAccountData(list) fetches the account to decide how
 * much of that page to show and whether pull-up paging is enabled. Non-VIP users see at most six
 * entries plus a "see more" link, which checks VIP status again and either shows an upgrade dialog
 * or reloads. onResume, pull-to-refresh, load-more and failure handling all share the page field,
 * and mRelatedUserInfoList is the list the adapter renders.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylavex.lib.bean.UserAccountInfo;
import com.sylavex.lib.dialogFragment.MesaageDialogFragment;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.sylavex.lib.util.ImageloaderUtil;
import com.gcssloop.widget.RCImageView;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.home.recommend.activity.MaleUserDetailActivity;
import com.project.haocai.voicechat.module.home.recommend.activity.UserDetailActivity;
import com.project.haocai.voicechat.module.mine.adapter.WhoSeenMeAdapter;
import com.project.haocai.voicechat.module.mine.bean.RelatedUserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class WhoSeenMeActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRvMyFootPrint;
    private View mHeaderView;
    private WhoSeenMeAdapter mFootPrintAdapter;
    private RCImageView mImgUserIcon;
    private TextView mTvCallNum;
    private TextView mTvSeeMore;
    private List<RelatedUserInfo> mRelatedUserInfoList;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Tags passed to getDataList. REFRESH clears the list when the response arrives; LOAD_MORE
     * appends, and on failure it rolls page back.
     */
    private static final String REFRESH = "2";
    private static final String LOAD_MORE = "1";
    /**
     * One-based page number sent to the server. It is reset to 1 on resume and on pull-to-refresh
     * and increased by load-more.
     */
    private int page = 1;
    private String userIcon;
    /**
     * Count shown in the header when no extras are passed; extras overwrite it in initData.
     */
    private String viewNum = "99";
    private UserAccountInfo mUserAccountInfo;
    /**
     * Set from each account response. VIP users get every returned item and load-more paging.
     */
    private boolean isVip = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_who_seen_me);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRvMyFootPrint = (RecyclerView) findViewById(R.id.rv_my_foot_print);
        // The header is inflated against the list's parent to get layout params, but it is not
        // attached there; initRvList adds it to the adapter as a header.
        mHeaderView = getLayoutInflater().inflate(R.layout.who_see_top, (ViewGroup) mRvMyFootPrint.getParent(), false);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        mTvCallNum = (TextView) mHeaderView.findViewById(R.id.tv_call_num);
        mImgUserIcon = (RCImageView) mHeaderView.findViewById(R.id.img_user_icon);
        mTvSeeMore = (TextView) findViewById(R.id.tv_see_more);

        // The list must exist before initRvList builds the adapter on it.
        mRelatedUserInfoList = new ArrayList<>();
        //禁用上拉LoadMore
        mSmartRefreshLayout.setEnableLoadMore(false);
        initRvList();
    }

    @Override
    public void setListener() {
        mTvSeeMore.setOnClickListener(this);
    }

    @Override
    public void initData() {
        initTitle("谁看过我");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userIcon = bundle.getString("userIcon");
            viewNum = bundle.getString("viewNum");
        }
        mTvCallNum.setText(viewNum);
        ImageloaderUtil.load(mImgUserIcon, userIcon);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen reloads from page 1, so the grid is rebuilt after coming
        // back from a detail screen.
        page = 1;
        getDataList(REFRESH);
    }

    private void getDataList(String tag) {
        //获得主要参数Map
        Map map = new ArrayMap();
        map.put("type", "4");
        map.put("page", page + "");

        NetRequestUtils.netRequest(this, map, "http://api.app.example/v1/user/getRelatedUserList", new NetResultCallback() {
            @Override
            public void onSuccess(String s) {
                // The list is cleared only when this response arrives, so a failed refresh keeps
                // the previous items on screen.
                if (REFRESH.equals(tag)) {
                    mRelatedUserInfoList.clear();
                }
                ArrayList<RelatedUserInfo> infos = DataAnalysisUtil.jsonToArrayList(s, RelatedUserInfo.class);
                // No items are added here. The account request decides how many of them enter the
                // list and then calls initRvList to redraw the grid.
                getUserAccountData(infos);
            }

            @Override
            public void onFail(String errorMsg, String state) {
                if (LOAD_MORE.equals(tag)) {
                    // Undoing the increment from onLoadMore makes the next pull-up ask for the
                    // same page. For example, if page 3 fails, page drops back to 2 and the next
                    // pull requests 3 again.
                    page--;
                }
            }
        });
    }

    private void initRvList() {
        // The first call builds the adapter, header, three-column grid and listeners. Each later
        // call, made after every load, only notifies the adapter that the list changed.
        if (mFootPrintAdapter == null) {
            mFootPrintAdapter = new WhoSeenMeAdapter(this, R.layout.item_my_foot_print, mRelatedUserInfoList);

            mRvMyFootPrint.setLayoutManager(new GridLayoutManager(this, 3));
            mFootPrintAdapter.addHeaderView(mHeaderView);
            mRvMyFootPrint.setAdapter(mFootPrintAdapter);

            mFootPrintAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.img_icon:
                            RelatedUserInfo relatedUserInfo = mRelatedUserInfoList.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putInt("userId", relatedUserInfo.getId());
                            bundle.putString("userName", relatedUserInfo.getName());
                            bundle.putString("userAccid", relatedUserInfo.getYunxinAccid());

                            // A sex of 1 opens UserDetailActivity and any other value opens
                            // MaleUserDetailActivity, each with the same id, name and accid
                            // extras.
                            if (relatedUserInfo.getSex() == 1) {
                                startActivity(UserDetailActivity.class, bundle);
                            } else {
                                startActivity(MaleUserDetailActivity.class, bundle);
                            }
                            break;

                        case R.id.img_foot_print_add_like:
                            String status;
                            RelatedUserInfo likedUserInfo = mRelatedUserInfoList.get(position);
                            // The like state is flipped locally before the request, and the status
                            // sent follows the new state: "1" to like, "2" to remove the like.
                            if (likedUserInfo.isIsLike()) {
                                likedUserInfo.setIsLike(false);
                                status = "2";
                            } else {
                                likedUserInfo.setIsLike(true);
                                status = "1";
                            }
                            //创建参数
                            Map map = new ArrayMap();
                            map.put("id", mRelatedUserInfoList.get(position).getId() + "");
                            map.put("status", status);

                            NetRequestUtils.netRequest(WhoSeenMeActivity.this, map, "http://api.app.example/v1/ta/like", new NetResultCallback() {
                                @Override
                                public void onSuccess(String s) {
                                    // On success the item is written back at the same position and
                                    // the grid is redrawn; on failure the flag is flipped again to
                                    // undo the local change.
                                    mRelatedUserInfoList.set(position, likedUserInfo);
                                    mFootPrintAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onFail(String errorMsg, String state) {
                                    likedUserInfo.setIsLike(!likedUserInfo.isIsLike());
                                }
                            });
                            break;


                    }
                }
            });


            //下拉刷新
            mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    page = 1;
                    getDataList(REFRESH);
                    // The refresh indicator is closed as soon as the request is sent, not when its
                    // response arrives; load-more below does the same.
                    mSmartRefreshLayout.finishRefresh();
                }
            });

            //上拉加载
            mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    page++;
                    getDataList(LOAD_MORE);
                    mSmartRefreshLayout.finishLoadMore();
                }
            });

        } else {
            mFootPrintAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_return:
                finish();
                break;
            case R.id.tv_see_more:
                getUserAccountData();
                break;
        }
    }

    private void getUserAccountData(ArrayList<RelatedUserInfo> relatedUserInfos) {
        NetRequestUtils.netRequest(this, new ArrayMap(), "http://api.app.example/v1/account/detail", new NetResultCallback() {
            @Override
            public void onSuccess(String s) {
                mUserAccountInfo = DataAnalysisUtil.jsonToBean(s, UserAccountInfo.class);
                if (mUserAccountInfo == null) {
                    return;
                }
                // An isVip of 0 means not VIP. Any other value turns on load-more, and nothing in
                // this screen turns it off again.
                if (mUserAccountInfo.getIsVip() == 0) {
                    isVip = false;
                } else {
                    isVip = true;
                    //启用上拉LoadMore
                    mSmartRefreshLayout.setEnableLoadMore(true);
                }

                if (isVip) {
                    mRelatedUserInfoList.addAll(relatedUserInfos);
                    mTvSeeMore.setVisibility(View.GONE);
                } else {
                    // For example, a non-VIP account with 9 returned users adds the first 6 and
                    // shows "see more"; with 4 users it adds all 4 and hides the link.
                    if (relatedUserInfos.size() > 6) {
                        mRelatedUserInfoList.addAll(relatedUserInfos.subList(0, 6));
                        mTvSeeMore.setVisibility(View.VISIBLE);
                    } else {
                        mRelatedUserInfoList.addAll(relatedUserInfos);
                        mTvSeeMore.setVisibility(View.GONE);
                    }
                }
                initRvList();
            }

            @Override
            public void onFail(String errorMsg, String state) {
                // On account failure nothing from the page is added, but the grid is still
                // notified, so it reflects any clearing done by a refresh.
                initRvList();
            }
        });
    }

    private void getUserAccountData() {
        // Fetches the account again on each tap instead of reading isVip, so a VIP status gained
        // since the last load applies here.
        NetRequestUtils.netRequest(this, new ArrayMap(), "http://api.app.example/v1/account/detail", true, new NetResultCallback() {
            @Override
            public void onSuccess(String s) {
                mUserAccountInfo = DataAnalysisUtil.jsonToBean(s, UserAccountInfo.class);
                if (mUserAccountInfo == null) {
                    return;
                }
                if (mUserAccountInfo.getIsVip() == 0) {
                    MesaageDialogFragment messageDialogFragment = new MesaageDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("message", "只有VIP用户才能查看更多看过我的女神");
                    bundle.putString("turnType", "1");
                    messageDialogFragment.setArguments(bundle);
                    messageDialogFragment.show(getFragmentManager(), "");
                } else {
                    // A VIP reload reuses the current page value with the REFRESH tag, so the list
                    // is cleared and refilled with that page.
                    getDataList(REFRESH);
                }
            }

            @Override
            public void onFail(String errorMsg, String state) {

            }
        });

    }


}

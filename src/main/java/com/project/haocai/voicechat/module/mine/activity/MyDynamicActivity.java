/*
 * Shows a paged list of one user's posts. The user id comes from the launching intent, each
 * request sends it with the current page, and the JSON reply is parsed into DynamicListBean items.
 * Those items sit in one list that the adapter also displays. A refresh tag clears that list
 * before appending, a load-more tag appends, and a failed load-more steps the page back. The
 * adapter and the pull-to-refresh and load-more listeners are created on the first successful
 * response, and later responses only notify the adapter. The add icon opens the release screen.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.discovery.bean.DynamicListBean;
import com.project.haocai.voicechat.module.mine.adapter.MyDynamicAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyDynamicActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRvDynamic;
    private MyDynamicAdapter mUserDynamicAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ImageView mIvAddDynamic;

    /**
     * Page sent with the next request: reset to 1 by refresh and resume, raised by load-more, and
     * lowered again if that load fails.
     */
    private int page = 1;//页码
    private static final String RANDOM_NUM = "" + (int) ((Math.random() * 9 + 1) * 100000);
    /**
     * Tags passed to getDiscoveryList: REFRESH replaces the list contents on success, while
     * LOAD_MORE appends to them and rolls the page back on failure.
     */
    private static final String REFRESH = "2";
    private static final String LOAD_MORE = "1";
    /**
     * Single backing list, handed to the adapter when it is created, so in-place clears and
     * appends show up after notifyDataSetChanged.
     */
    private List<DynamicListBean> mDynamicListInfoArrayList;
    /**
     * User whose posts are listed; stays 0 when the intent has no extras, or when the extras hold
     * no "id" int.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dynamic);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRvDynamic = (RecyclerView) findViewById(R.id.rv_dynamic);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.dynamic_refresh);
        mIvAddDynamic = (ImageView) findViewById(R.id.iv_release_dynamic);
    }

    @Override
    public void initData() {
        initTitle("我的动态");
        // Created before the first request so that onSuccess always has a list to clear and append
        // into.
        mDynamicListInfoArrayList = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            id = bundle.getInt("id");
        }
        getDiscoveryList(REFRESH);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from ReleaseDynamicActivity: it reloads
        // from the first page and replaces the list with it.
        page = 1;
        getDiscoveryList(REFRESH);
    }

    @Override
    public void setListener() {
        mIvAddDynamic.setOnClickListener(this);
    }
    /**
     * 获取动态列表
     */
    private void getDiscoveryList(final String tag){
        Map<String, String> params = new ArrayMap<>();
        // Values go as strings; with id 5 and page 2 the request carries taId=5, page=2, type=all.
        params.put("taId",id+"");
        params.put("page",page+"");
        params.put("type","all");
        NetRequestUtils.netRequest(this, params, "http://api.voicechat.example/v1/action/getList", new NetResultCallback() {
            @Override
            public void onSuccess(String data) {
                // Clearing only inside onSuccess keeps the current items on screen if a refresh
                // fails.
                if(REFRESH.equals(tag)){
                    mDynamicListInfoArrayList.clear();
                }
                ArrayList<DynamicListBean> arrayList = DataAnalysisUtil.jsonToArrayList(data, DynamicListBean.class);
                mDynamicListInfoArrayList.addAll(arrayList);
                initRvList();
            }

            @Override
            public void onFail(String status, String info) {
                if (LOAD_MORE.equals(tag)) {
                    // Undoes the increment from onLoadMore so the next pull asks for the same page
                    // again; for example, a failed request for page 3 leaves page at 2.
                    page--;
                }
            }
        });
    }

    private void initRvList() {
        // The adapter and listeners are set up once, on the first successful load; until then the
        // refresh layout has no refresh or load-more listener from this class.
        if (mUserDynamicAdapter == null){
            mUserDynamicAdapter = new MyDynamicAdapter(MyDynamicActivity.this,R.layout.item_mydynamic, mDynamicListInfoArrayList);
            mRvDynamic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
            mRvDynamic.setAdapter(mUserDynamicAdapter);
            mUserDynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()){
                        case R.id.img_icon:
                            Bundle bundle = new Bundle();
                            bundle.putString("id",mDynamicListInfoArrayList.get(position).getId()+"");
                            bundle.putString("from", "1");
                            bundle.putInt("position", position);
                            break;
                        default:
                            break;

                    }
                }
            });
            //刷新
            mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // Reset before the request because getDiscoveryList reads page when it builds
                    // its parameters.
                    page = 1;
                    getDiscoveryList(REFRESH);
                    // The indicator is closed right after the request is sent, not in the network
                    // callback.
                    mSmartRefreshLayout.finishRefresh();
                }
            });
            //加载更多
            mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // Advance first so the request asks for the next page; onFail reverses this if
                    // the load fails.
                    page++;
                    getDiscoveryList(LOAD_MORE);
                    mSmartRefreshLayout.finishLoadMore();
                }
            });
        }else{
            mUserDynamicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_release_dynamic:
                startActivity(ReleaseDynamicActivity.class);
                break;
            default:
                break;
        }
    }
}

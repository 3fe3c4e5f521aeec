/*
 * Shows one post handed over in the launching intent's extras, together with its comments, and
 * lets the user page through comments, view the post's images full screen and send a new comment.
 * initData reads the post from the "data" extra, fills the header views and requests page 1 of
 * comments in REFRESH mode. Each successful comment answer passes through initRvComment, whose
 * first call creates the adapter over mCommentList; later calls only redraw. The page counter is
 * shared by the more button, the send callback and the comment-list callbacks.
 */
package com.project.haocai.voicechat.module.discovery.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylavex.lib.dialogFragment.MesaageDialogFragment;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.sylavex.lib.util.ImageloaderUtil;
import com.gcssloop.widget.RCImageView;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.discovery.adapter.DynamicCommentAdapter;
import com.project.haocai.voicechat.module.discovery.bean.DynamicCommentBean;
import com.project.haocai.voicechat.module.discovery.bean.DynamicListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Des：动态评论
 */

public class DynamicDetailsActivity extends BaseActivity {

    /**
     * Set only in initData from the "data" extra; getCommentList and the send handler read its id,
     * so both need it set.
     */
    private DynamicListBean mDynamicsListInfo;
    private RCImageView mIvHead;
    private TextView mTvNickName;
    private TextView mTvTime;
    private TextView mTvContent;
    private NineGridImageView mNineGridImageView;
    private LinearLayout mLlComment;
    private RecyclerView mRvComment;
    private TextView mBtnSend;
    private EditText mEditTextCommentDetail;
    private TextView mTvMore;
    /**
     * Comment page number; each tap on "more" increments it, and a sent comment resets it.
     */
    private int page = 1;
    /**
     * Same tag scheme as the feed: REFRESH clears mCommentList before adding an answer, and
     * LOAD_MORE appends to it.
     */
    private static final String LOAD_MORE = "1";
    private static final String REFRESH = "2";
    /**
     * Shared with DynamicCommentAdapter, which draws this same list object.
     */
    private List<DynamicCommentBean> mCommentList;
    private DynamicCommentAdapter mDynamicCommentAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_comments_detail);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mIvHead = (RCImageView) findViewById(R.id.img_icon);
        mTvNickName = (TextView) findViewById(R.id.tv_nick_name);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mNineGridImageView = (NineGridImageView) findViewById(R.id.nineGrid);
        mLlComment = (LinearLayout) findViewById(R.id.ll_comment);
        mRvComment = (RecyclerView) findViewById(R.id.rv_comment);
        mEditTextCommentDetail = (EditText) findViewById(R.id.et_commetn_detail);
        mBtnSend = (TextView) findViewById(R.id.btn_send);
        mTvMore = (TextView) findViewById(R.id.tv_more);

    }

    @Override
    public void setListener() {
        super.setListener();
        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increment first, then fetch; a failed fetch decrements page so the next tap
                // retries that page.
                page++;
                getCommentList(LOAD_MORE);
            }
        });
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is rejected with a toast; text made only of spaces
                // is still sent.
                if (mEditTextCommentDetail.getText().toString().equals("")) {
                    ToastUtils.showLong("输入内容为空，请重新输入");
                    return;
                } else {

                    Map<String, String> paramsMap = new ArrayMap<>();
                    paramsMap.put("actionId", mDynamicsListInfo.getId() + "");
                    paramsMap.put("content", mEditTextCommentDetail.getText().toString());

                    NetRequestUtils.netRequest(DynamicDetailsActivity.this, paramsMap, "https://api.voicechat.example/v1/action/commentSubmit", true, new NetResultCallback() {
                        @Override
                        public void onSuccess(String response) {
                            ToastUtils.showShort("提交成功");
                            // After a successful send the comments are reloaded from the first
                            // page in REFRESH mode, then the input is cleared.
                            page = 1;
                            getCommentList(REFRESH);
                            mEditTextCommentDetail.setText("");
                        }

                        @Override
                        public void onFail(String code, String msg) {
                            // Two error codes each open a MesaageDialogFragment showing the
                            // server's msg, with turnType "1" for -105 and "3" for -108; any other
                            // failure code shows nothing.
                            if (code.equals("-105")) {
                                MesaageDialogFragment mesaageDialogFragment = new MesaageDialogFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("message", msg);
                                bundle.putString("turnType", "1");
                                mesaageDialogFragment.setArguments(bundle);
                                mesaageDialogFragment.show(getFragmentManager(), "");

                            } else if (code.equals("-108")) {
                                MesaageDialogFragment mesaageDialogFragment = new MesaageDialogFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("message", msg);
                                bundle.putString("turnType", "3");
                                mesaageDialogFragment.setArguments(bundle);
                                mesaageDialogFragment.show(getFragmentManager(), "");
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Created before any request so the callbacks can clear it and append to it.
        mCommentList = new ArrayList<>();

        Bundle mBundle = getIntent().getExtras();
        // Header views are filled only when extras exist; the comment request below runs either
        // way.
        if (mBundle != null) {
            mDynamicsListInfo = (DynamicListBean) mBundle.getSerializable("data");
            String title = mBundle.getString("title");
            initTitle(title);

            mTvNickName.setText(mDynamicsListInfo.getUname());
            mTvTime.setText(mDynamicsListInfo.getCreatedTime());
            mTvContent.setText(mDynamicsListInfo.getTitle());
            ImageloaderUtil.load(mIvHead, mDynamicsListInfo.getAvatar());
            // mAdapter is a field initializer, so it is already set here even though it is
            // declared below this method.
            mNineGridImageView.setAdapter(mAdapter);
            // getImages() supplies the URLs, and onDisplayImage loads each one into its cell.
            mNineGridImageView.setImagesData(mDynamicsListInfo.getImages());
        }

        getCommentList(REFRESH);
    }

    private NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {

        @Override
        protected ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }

        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String url) {
            ImageloaderUtil.load(imageView, url);
        }

        // Opens the image pager at the tapped index, with the same URLs as big and small images
        // and saving turned off; the list is first copied into a new ArrayList.
        @Override
        protected void onItemImageClick(Context context, int index, List<String> list) {

            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.addAll(list);

            new PhotoPagerConfig.Builder(DynamicDetailsActivity.this)
                    .setBigImageUrls(imageUrls)
                    .setSmallImageUrls(imageUrls)
                    .setSavaImage(false)
                    .setPosition(index)
                    .setOpenDownAnimate(true)
                    .build();
        }
    };


    /**
     * Requests one page of comments for this post; tag decides whether the answer replaces or
     * extends mCommentList.
     */
    private void getCommentList(final String tag) {
        Map<String, String> paramsMap = new ArrayMap<>();
        paramsMap.put("actionId", mDynamicsListInfo.getId() + "");
        paramsMap.put("page", page + "");

        NetRequestUtils.netRequest(this, paramsMap, "https://api.voicechat.example/v1/action/getCommentList", true, new NetResultCallback() {
            @Override
            public void onSuccess(String response) {

                if (REFRESH.equals(tag)) {
                    mCommentList.clear();
                }
                List<DynamicCommentBean> commentList = DataAnalysisUtil.jsonToArrayList(response, DynamicCommentBean.class);

                // An empty page, on refresh or load-more, turns the more label into a no-comments
                // notice; the empty list is still appended and redrawn.
                if (commentList.size() == 0) {
                    mTvMore.setText("暂无评论");
                }
                mCommentList.addAll(commentList);
                initRvComment();
            }

            @Override
            public void onFail(String code, String msg) {
                // A failed load-more undoes the increment made by the more button; no view is
                // updated on failure.
                if (LOAD_MORE.equals(tag)) {
                    page--;
                }
            }
        });
    }

    /**
     * Builds the adapter, layout manager and item click listener on the first successful answer,
     * so if the first answer fails, the list view stays without an adapter.
     */
    private void initRvComment() {
        if (mDynamicCommentAdapter == null) {
            mDynamicCommentAdapter = new DynamicCommentAdapter(R.layout.item_dynamic_comments, mCommentList);
            mRvComment.setLayoutManager(new LinearLayoutManager(DynamicDetailsActivity.this, LinearLayoutManager.VERTICAL, false));
            mRvComment.setAdapter(mDynamicCommentAdapter);

            mDynamicCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Tapping a comment replaces the input with an @-mention and puts the cursor
                    // at its end: uname "Ann" gives "@Ann  " and selection 6.
                    mEditTextCommentDetail.setText("@" + mCommentList.get(position).getUname() + "  ");
                    mEditTextCommentDetail.requestFocus();
                    mEditTextCommentDetail.setSelection(mEditTextCommentDetail.getText().length());
                }
            });
        } else {
            // After the first answer only a redraw is needed, since the adapter already wraps
            // mCommentList.
            mDynamicCommentAdapter.notifyDataSetChanged();
        }
    }
}

/*
 * Shows the user's voice and video call history as a paged list and lets them open a caller's
 * profile or call them again. getUserAvChatRecord posts the page number to the history endpoint,
 * and mAvChatRecordList, the same list the adapter renders, receives the result. A fresh load from
 * resume, from being shown again or from pull-to-refresh clears that list and starts at page 1,
 * while load-more bumps page and appends. Tapping a row opens a profile screen chosen by sex.
 * Tapping the call button asks for microphone and camera permissions, fetches the contact's
 * account info, and then either places an audio or video call or shows a dialog with the server's
 * message when calling is not allowed.
 */
package com.project.haocai.voicechat.module.message.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylavex.lib.bean.UserAccountInfo;
import com.sylavex.lib.dialogFragment.MesaageDialogFragment;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseFragment;
import com.project.haocai.voicechat.module.home.recommend.activity.MaleUserDetailActivity;
import com.project.haocai.voicechat.module.home.recommend.activity.UserDetailActivity;
import com.project.haocai.voicechat.module.message.adapter.VoiceChatRecordAdapter;
import com.project.haocai.voicechat.module.message.bean.ChatRecordInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 语音通话记录界面
 */
public class VoiceChatFragment extends BaseFragment {

    private View mView;
    private UserAccountInfo mUserAccountInfo;
    /**
     * 1-based page sent as the "page" parameter; fresh loads reset it to 1, load-more raises it
     * before the request, and a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * The adapter is built on this exact list instance, so it must be changed in place (clear,
     * addAll) for notifyDataSetChanged to show new rows.
     */
    private List<ChatRecordInfo> mAvChatRecordList = new ArrayList<>();
    //音视频通话记录列表 adapter
    private VoiceChatRecordAdapter mVoiceChatRecordAdapter;
    private RecyclerView mRvAvChatRecord;
    private SmartRefreshLayout mSmartRefreshLayout;
    private LinearLayout mLlEmptyAvChat;  // 如果通话记录为空，显示空白界面

    private boolean isGetNewData = true;


    public static VoiceChatFragment newInstance() {
        VoiceChatFragment mainFragment = new VoiceChatFragment();
        return mainFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_voice_chat, container, false);
        return mView;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mRvAvChatRecord = mView.findViewById(R.id.rv_avchat_record);//音视频通话记录列表
        mRvAvChatRecord.setLayoutManager(new LinearLayoutManager(getBaseActivity(), LinearLayoutManager.VERTICAL, false));
        mSmartRefreshLayout = mView.findViewById(R.id.smart_refresh);//刷新、加载更多view

        mLlEmptyAvChat = mView.findViewById(R.id.ll_empty_avchat);//空白界面

        initAdapter();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * fragment 被隐藏或者显示的时候调用
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when a show or hide transaction makes this fragment visible again, and reloads
        // the first page each time.
        if (!hidden) {
            page = 1;
            getUserAvChatRecord(true, false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after returning from a call or a
        // profile screen.
        page = 1;
        getUserAvChatRecord(true, false);  //获取列表数据
    }


    /**
     * 获取音视频通话记录
     */
    private void getUserAvChatRecord(final boolean isGetNewData, boolean isShow) {
        Map<String, String> params = new ArrayMap<>();
        params.put("page", page + "");
        NetRequestUtils.netRequest(getBaseActivity(), params, "https://api.voicechat.example/v1/voiceChat/getHistoryList", isShow, new NetResultCallback() {
            @Override
            public void onSuccess(String data) {
                // A parse result of null is turned into an empty list so the size checks and
                // addAll below never see null.
                ArrayList<ChatRecordInfo> userAvChatRecordList = DataAnalysisUtil.jsonToArrayList(data, ChatRecordInfo.class);
                if (userAvChatRecordList == null) {
                    userAvChatRecordList = new ArrayList<>();
                }
                // The empty view appears only when a fresh load returns no rows; an empty
                // load-more page keeps the list visible and simply appends nothing. Example: page
                // 3 returning [] with isGetNewData false leaves the existing rows on screen.
                if (userAvChatRecordList.size() != 0 && userAvChatRecordList != null || !isGetNewData) {
                    mLlEmptyAvChat.setVisibility(View.GONE);
                    mRvAvChatRecord.setVisibility(View.VISIBLE);
                } else {
                    mLlEmptyAvChat.setVisibility(View.VISIBLE);
                    mRvAvChatRecord.setVisibility(View.GONE);
                }
                // A fresh load replaces the rows; load-more keeps them and adds the new page after
                // them.
                if (isGetNewData) {
                    mAvChatRecordList.clear();
                }
                mAvChatRecordList.addAll(userAvChatRecordList);
                mVoiceChatRecordAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String code, String message) {
                // Only a failed load-more rolls page back, so the next load-more asks for the same
                // page again; for example, page 3 fails and becomes 2, and the next load-more
                // requests 3.
                if (!isGetNewData) {
                    page--;
                }
            }
        });
    }


    /**
     * 初始化通话记录列表adapter
     */
    private void initAdapter() {
        mVoiceChatRecordAdapter = new VoiceChatRecordAdapter(R.layout.item_voice_chat_record, mAvChatRecordList);
        // The adapter and the click handlers below all share mAvChatRecordList, so an adapter
        // position indexes straight into it.
        mRvAvChatRecord.setAdapter(mVoiceChatRecordAdapter);
        //设置刷新加载更多事件
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getUserAvChatRecord(true, false);
                refreshlayout.finishRefresh();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // page is raised before the request is made, and the fail path lowers it again.
                page++;
                getUserAvChatRecord(false, false);
                refreshlayout.finishLoadMore();
            }
        });
        mVoiceChatRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ChatRecordInfo chatRecordInfo = mAvChatRecordList.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("userId", chatRecordInfo.getUid());
                bundle.putString("userName", chatRecordInfo.getName());
                bundle.putString("userAccid", chatRecordInfo.getYunxinAccid());
                // Sex 1 opens UserDetailActivity and any other value opens MaleUserDetailActivity;
                // both receive the userId, userName and userAccid keys.
                if (chatRecordInfo.getSex() == 1) {
                    //跳转到女用户详情页
                    getBaseActivity().startActivity(UserDetailActivity.class, bundle);
                } else {
                    //跳转到男用户详情页
                    getBaseActivity().startActivity(MaleUserDetailActivity.class, bundle);
                }
            }
        });

        mVoiceChatRecordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Declared final because the permission callback reads it after this method has
                // returned.
                final ChatRecordInfo chatRecordInfo = mAvChatRecordList.get(position);

                switch (view.getId()) {
                    // Only the call button inside a row is handled; taps on other child views fall
                    // through to default.
                    case R.id.rl_send_voice_chat://发起语音通话
                        //发起语音通话
                        PermissionUtils.permission("android.permission.RECORD_AUDIO", "android.permission.CAMERA")
                                .callback(new PermissionUtils.SimpleCallback() {
                                    @Override
                                    public void onGranted() {
                                        // Account info is fetched only once permissions are
                                        // granted, so no call is placed without microphone and
                                        // camera access.
                                        getUserAccountData(chatRecordInfo);
                                    }

                                    @Override
                                    public void onDenied() {
                                        EasyAlertDialogHelper.createOkCancelDiolag(getBaseActivity(),
                                                "提示", "App需要访问麦克风和相机权限才能正常使用", "去设置", "取消", true, new EasyAlertDialogHelper.OnDialogActionListener() {
                                                    @Override
                                                    public void doCancelAction() {
                                                    }

                                                    @Override
                                                    public void doOkAction() {
                                                        PermissionUtils.launchAppDetailsSettings();
                                                    }
                                                }).show();
                                    }
                                })
                                .request();
                        break;


                    default:
                        break;
                }
            }
        });
    }

    //通过云信id获取用户账号信息
    private void getUserAccountData(final ChatRecordInfo chatRecordInfo) {
        // Looks up the contact's account by their Yunxin accid, taken from the record.
        Map<String, String> parms = new ArrayMap();
        parms.put("yunxinAccid", chatRecordInfo.getYunxinAccid());
        NetRequestUtils.netRequest(getBaseActivity(), parms, "https://api.voicechat.example/v1/account/detail", new NetResultCallback() {
            @Override
            public void onSuccess(String data) {
                // Stored in a field because outgoingCallAudio and outgoingCallVideo read it, so
                // they must run only after this assignment; a null parse result stops the call
                // flow here.
                mUserAccountInfo = DataAnalysisUtil.jsonToBean(data, UserAccountInfo.class);
                if (mUserAccountInfo == null) {
                    return;
                }
                // Only the exact string "audio" starts a voice call; any other value leads to a
                // video call.
                if (chatRecordInfo.getAudioVideo().equals("audio")) {
                    outgoingCallAudio(chatRecordInfo);
                } else {
                    outgoingCallVideo(chatRecordInfo);
                }
            }

            @Override
            public void onFail(String code, String message) {
            }
        });
    }

    //发起语音通话
    private void outgoingCallAudio(ChatRecordInfo chatRecordInfo) {
        // When voice calling is not allowed, the dialog receives the server's message and its
        // redirect value as a string under "turnType" instead of a call.
        if (!mUserAccountInfo.isVoiceChatRight()) {        //判断是否可以进行聊天，没有权限则弹出弹窗提示
            MesaageDialogFragment mesaageDialogFragment = new MesaageDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("message", mUserAccountInfo.getVoiceChatRightMsg());
            bundle.putString("turnType", mUserAccountInfo.getVoiceChatRightRedirect() + "");
            mesaageDialogFragment.setArguments(bundle);
            mesaageDialogFragment.show(getBaseActivity().getFragmentManager(), "");
        } else {
            //发起语音聊天
            AVChatKit.outgoingCall(getBaseActivity(), chatRecordInfo.getYunxinAccid(), chatRecordInfo.getName(), 1, 1);
        }
    }

    //发起视频通话
    private void outgoingCallVideo(ChatRecordInfo chatRecordInfo) {
        // Same check as the voice path, but it uses the video permission flag, message and
        // redirect fields.
        if (!mUserAccountInfo.isVideoChatRight()) {            //判断是否可以进行聊天，没有权限则弹出弹窗提示
            MesaageDialogFragment mesaageDialogFragment = new MesaageDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("message", mUserAccountInfo.getVideoChatRightMsg());
            bundle.putString("turnType", mUserAccountInfo.getVideoChatRightRedirect() + "");
            mesaageDialogFragment.setArguments(bundle);
            mesaageDialogFragment.show(getBaseActivity().getFragmentManager(), "");
        } else {
            //发起视频聊天
            AVChatKit.outgoingCall(getBaseActivity(), chatRecordInfo.getYunxinAccid(), chatRecordInfo.getName(), 2, 1);
        }
    }
}

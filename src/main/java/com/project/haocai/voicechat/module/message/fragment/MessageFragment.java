/*
 * Hosts the recent-contacts list and handles taps on its entries. addRecentContactsFragment, run
 * from initView, takes the RecentContactsFragment declared in the fragment_message layout and
 * installs a callback on it. A tap on a one-to-one session first asks for storage permissions,
 * then runs isShowInput, then either opens the chat or, for the user's own account, asks for
 * microphone and camera permissions and places a call to that same account. The callback also
 * takes the digest of tip messages from the "content" entry of the message's remote extension.
 * isShowInput decides, partly at random, whether to post a sticky ShowInputEvent, and keeps its
 * count in dataCount across taps within one fragment instance.
 */
package com.project.haocai.voicechat.module.message.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.PermissionUtils;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.event.ShowInputEvent;
import com.sylavex.lib.util.AppInfo;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseFragment;
import com.project.haocai.voicechat.support.nimConfig.SessionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息页面
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {

    private View mView;


    /**
     * 最近联系人列表fragment
     */
    private RecentContactsFragment recentContactsFragment;
    /**
     * Counts the true ShowInputEvents posted by this instance; it starts at 0 for every new
     * fragment and is saved to UserInfoManager only when it reaches exactly 5.
     */
    private int dataCount = 0; //进来的数据量，用来判断是否要显示聊天弹窗

    /**
     * Takes no arguments, so the new fragment carries no Bundle state.
     */
    public static Fragment newInstance() {
        Fragment fragment = new MessageFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        mView = inflater.inflate(R.layout.fragment_message, container, false);
        return mView;
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        // Needs the view from onCreateView to be inflated already, because the child fragment is
        // looked up from that layout.
        addRecentContactsFragment();

    }

    @Override
    public void initData() {
        super.initData();

    }

    /**
     * No view ids are handled yet, so every click falls through to default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }


    /**
     * 加载最近联系人列表
     */
    private void addRecentContactsFragment() {

        // The layout must declare a RecentContactsFragment with this id; if the lookup returned
        // null, the setCallback call below would throw.
        recentContactsFragment = (RecentContactsFragment) getChildFragmentManager().findFragmentById(R.id.recent_contacts_fragment);


        /**
         * 设置最近联系人列表的点击事件
         */
        recentContactsFragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {

            }

            @Override
            public void onUnreadCountChange(int unreadCount) {

            }

            @Override
            public void onItemClick(final RecentContact recent) {
                // Only P2P sessions react to a tap; every other session type falls to default and
                // does nothing.
                switch (recent.getSessionType()) {
                    case P2P:
                        PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                                .callback(new PermissionUtils.SimpleCallback() {
                                    @Override
                                    public void onGranted() {
                                        // Runs before the chat or call opens, so the sticky event
                                        // is already posted when the next screen subscribes.
                                        isShowInput(recent);

                                        // A contact id equal to the logged-in account means the
                                        // user tapped their own entry, which starts a call instead
                                        // of opening a chat.
                                        if (recent.getContactId().equals(NimUIKit.getAccount())) {
                                            //点击自己的头像
                                            PermissionUtils.permission("android.permission.RECORD_AUDIO", "android.permission.CAMERA")
                                                    .callback(new PermissionUtils.SimpleCallback() {
                                                        @Override
                                                        public void onGranted() {
                                                            // 点击视频聊天
                                                            UserInfoManager.setIsSetBeauty(true);
                                                            // Calls the user's own account with an empty display
                                                            // name; the value 2 is the same one
                                                            // VoiceChatFragment passes for video calls.
                                                            AVChatKit.outgoingCall(getActivity(), NimUIKit.getAccount(), "", 2, 1);
                                                        }

                                                        @Override
                                                        public void onDenied() {
                                                            EasyAlertDialogHelper.createOkCancelDiolag(getActivity(),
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
                                        } else {

                                            SessionHelper.startP2PSession(getActivity(), recent.getContactId());
                                            // Records which account is being chatted with, right
                                            // after the session screen is started.
                                            UserInfoManager.setIsChattingAccid(recent.getContactId());

                                        }
                                    }

                                    @Override
                                    public void onDenied() {
                                        // Both denial paths show the same dialog style; only "去设置"
                                        // does anything, opening the app's system settings page,
                                        // while cancel just closes it.
                                        EasyAlertDialogHelper.createOkCancelDiolag(getBaseActivity(),
                                                "提示", "App需要访问存储权限才能正常使用", "去设置", "取消", true, new EasyAlertDialogHelper.OnDialogActionListener() {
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

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {

                // Looks up the newest message of the contact by its uuid through a blocking query,
                // wrapped in a one-element list because the API takes a list.
                String msgId = recent.getRecentMessageId();
                List<String> uuids = new ArrayList<>(1);
                uuids.add(msgId);
                List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                if (msgs != null && !msgs.isEmpty()) {
                    IMMessage msg = msgs.get(0);
                    Map<String, Object> content = msg.getRemoteExtension();
                    if (content != null && !content.isEmpty()) {
                        // Returns the remote extension's "content" entry as the digest; the cast
                        // assumes that value is a String.
                        return (String) content.get("content");
                    }
                }
                // No stored message or an empty extension gives null here.
                return null;

            }

            @Override
            public String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment) {
                return null;
            }
        });


    }

    /**
     * 判断是否显示聊天弹窗
     *
     * @param recent
     */
    private void isShowInput(RecentContact recent) {
        // nextInt(3) yields 0, 1 or 2, so the random condition below passes one time in three.
        Random random = new Random();
        int showInput = random.nextInt(3);
        // All of these must hold: the recent message is at most 30 seconds old, its sender is not
        // the logged-in user, the random draw is 0, the saved count is not 5, and the contact is
        // neither of the two listed ids. Example: a current timestamp of 1700 and a message time
        // of 1675000 ms (1675 s) give 25, which passes the age test.
        if (Integer.valueOf(AppInfo.getCurTimeStamp()) - (int) (recent.getTime() / 1000) <= 30 && !recent.getFromAccount().equals(NimUIKit.getAccount()) && showInput == 0 && UserInfoManager.getCounShowInput() != 5 && !recent.getContactId().equals("vcservice001") && !recent.getContactId().equals("vcservice002")) {

            EventBus.getDefault().postSticky(new ShowInputEvent(true));
            // After the fifth true event, the saved count becomes 5 and the check above blocks
            // every later true event.
            dataCount++;
            if (dataCount == 5) {
                UserInfoManager.setCounShowInput(dataCount);
            }
        } else {
            // A false event is posted whenever any condition fails, so the sticky value always
            // reflects the latest tap.
            EventBus.getDefault().postSticky(new ShowInputEvent(false));
        }
    }
}

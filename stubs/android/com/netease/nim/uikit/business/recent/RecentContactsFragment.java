// Stand-in for NetEase IM UIKit com.netease.nim.uikit.business.recent.RecentContactsFragment: the list of the in-memory IM's recent contacts, built in code.
package com.netease.nim.uikit.business.recent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimHost;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecentContactsFragment extends Fragment {
    private RecentContactsCallback callback;
    private LinearLayout mList;

    private final Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recents) {
            refresh();
            if (callback != null) {
                callback.onUnreadCountChange(NIMClient.getService(MsgService.class).getTotalUnreadCount());
            }
        }
    };

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getActivity());
        mList = new LinearLayout(getActivity());
        mList.setId(android.R.id.list);
        mList.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mList);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
        // 与真实列表一样异步加载，此时宿主已设置回调
        NimHost.post(new Runnable() {
            @Override
            public void run() {
                if (mList == null) {
                    return;
                }
                refresh();
                if (callback != null) {
                    callback.onRecentContactsLoaded();
                }
            }
        });
        return scrollView;
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
        mList = null;
        super.onDestroyView();
    }

    /** 每行：名字、摘要和未读数，最新的在上 */
    private void refresh() {
        mList.removeAllViews();
        List<RecentContact> recents = new ArrayList<>(NimHost.recents.values());
        // Each delivered message removes and re-inserts its sender in the host's LinkedHashMap, so
        // reversing that order puts the latest contact on top; the UIKit list sorts by the recent
        // message's time instead.
        Collections.reverse(recents);
        for (final RecentContact recent : recents) {
            NimUserInfo user = NimHost.users.get(recent.getContactId());
            TextView row = new TextView(getActivity());
            row.setPadding(24, 24, 24, 24);
            row.setText((user == null ? recent.getContactId() : user.getName()) + "\n" + digest(recent)
                    + (recent.getUnreadCount() > 0 ? "  (" + recent.getUnreadCount() + ")" : ""));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onItemClick(recent);
                    }
                }
            });
            mList.addView(row);
        }
    }

    private String digest(RecentContact recent) {
        List<IMMessage> messages = NIMClient.getService(MsgService.class)
                .queryMessageListByUuidBlock(Collections.singletonList(recent.getRecentMessageId()));
        IMMessage message = messages.get(0);
        String digest = message.getDigest();
        if (callback != null && message.getMsgType() == MsgTypeEnum.tip) {
            digest = callback.getDigestOfTipMsg(recent);
        } else if (callback != null && message.getMsgType() == MsgTypeEnum.custom) {
            digest = callback.getDigestOfAttachment(recent, null);
        }
        return digest == null ? "" : digest;
    }
}

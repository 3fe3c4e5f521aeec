// Stand-in for NetEase IM UIKit com.netease.nim.uikit.business.session.activity.P2PMessageActivity: the conversation with one account (extra "account"), built in code.
package com.netease.nim.uikit.business.session.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimHost;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public class P2PMessageActivity extends FragmentActivity {
    private String mAccount;
    private LinearLayout mList;

    private final Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            showMessages();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAccount = getIntent().getStringExtra("account");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setId(android.R.id.title);
        NimUserInfo user = NimHost.users.get(mAccount);
        title.setText(user == null ? mAccount : user.getName());
        root.addView(title);
        mList = new LinearLayout(this);
        mList.setId(android.R.id.list);
        mList.setOrientation(LinearLayout.VERTICAL);
        root.addView(mList);
        setContentView(root);
        showMessages();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(mAccount, SessionTypeEnum.P2P);
    }

    @Override
    protected void onPause() {
        NIMClient.getService(MsgService.class).setChattingAccount(null, SessionTypeEnum.None);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, false);
        super.onDestroy();
    }

    /** 与该账号的消息，按时间顺序 */
    private void showMessages() {
        mList.removeAllViews();
        for (IMMessage message : NimHost.messages) {
            // Only messages sent by this account are listed, and there is no input box, unlike the
            // UIKit session screen, which shows both directions and lets the user send.
            if (message.getFromAccount().equals(mAccount)) {
                TextView row = new TextView(this);
                row.setText(message.getFromNick() + "：" + message.getDigest());
                mList.addView(row);
            }
        }
    }
}

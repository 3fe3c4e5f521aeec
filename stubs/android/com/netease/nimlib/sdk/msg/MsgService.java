// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.msg.MsgService: queries of the in-memory IM's messages and unread counts.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NimHost;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MsgService {

    public int getTotalUnreadCount() {
        int count = 0;
        for (RecentContact recent : NimHost.recents.values()) {
            count += recent.getUnreadCount();
        }
        return count;
    }

    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> list = new ArrayList<>();
        for (IMMessage message : NimHost.messages) {
            if (uuids.contains(message.getUuid())) {
                list.add(message);
            }
        }
        return list;
    }

    /** 设置正在聊天的账号（null 为无）：其未读数清零，之后收到的消息不计未读 */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        NimHost.chattingAccount = account;
        // Session type is ignored here, recents being keyed by account alone; the NetEase SDK uses
        // it to tell P2P from team sessions.
        RecentContact recent = NimHost.recents.get(account);
        if (recent != null && recent.getUnreadCount() > 0) {
            recent = new RecentContact(account, recent.getFromAccount(), recent.getRecentMessageId(), recent.getTime(), 0);
            NimHost.recents.put(account, recent);
            NimHost.dispatch(NimHost.recentObservers, Collections.singletonList(recent));
        }
    }
}

// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.msg.model.RecentContact: a P2P conversation in the recent list.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class RecentContact {
    private final String contactId;
    private final String fromAccount;
    private final String recentMessageId;
    private final long time;
    private final int unreadCount;

    public RecentContact(String contactId, String fromAccount, String recentMessageId, long time, int unreadCount) {
        this.contactId = contactId;
        this.fromAccount = fromAccount;
        this.recentMessageId = recentMessageId;
        this.time = time;
        this.unreadCount = unreadCount;
    }

    public SessionTypeEnum getSessionType() {
        // Always P2P in this stub; the NetEase SDK reports each contact's own session type, such
        // as Team.
        return SessionTypeEnum.P2P;
    }

    public String getContactId() {
        return contactId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getRecentMessageId() {
        return recentMessageId;
    }

    public long getTime() {
        return time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}

// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.msg.MsgServiceObserve: message, notification and recent-contact observers.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NimHost;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MsgServiceObserve {
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        NimHost.register(NimHost.messageObservers, observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        NimHost.register(NimHost.notificationObservers, observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        NimHost.register(NimHost.recentObservers, observer, register);
    }
}

// Stand-in for the NetEase IM server: host-side entry of the in-memory IM behind the com.netease.* stand-ins (tests and the start example only, never the app).
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Calls (observers always run later, on the main looper):
 * - reset(): empties the IM (no account signed in, no users, messages, recent contacts or observers).
 * - addUser(account, name): the user the UIKit screens show.
 * - deliverMessage(fromAccount, fromNick, MsgTypeEnum, content, remoteExtension) -> IMMessage: stores the message,
 *   makes it the recent contact fromAccount's latest (unread +1 unless that chat is open), then notifies the
 *   receive-message and recent-contact observers.
 * - deliverCustomNotification(content): notifies the custom-notification observers.
 * - changeOnlineStatus(StatusCode): sets the status and notifies the online-status observers.
 * The public fields and register/dispatch/post are the shared state and plumbing of the stand-ins.
 */
public final class NimHost {
    public static String account;
    public static String chattingAccount;
    public static StatusCode status = StatusCode.UNLOGIN;
    public static final Map<String, NimUserInfo> users = new HashMap<>();
    public static final List<IMMessage> messages = new ArrayList<>();
    public static final Map<String, RecentContact> recents = new LinkedHashMap<>();
    public static final List<Observer<List<IMMessage>>> messageObservers = new ArrayList<>();
    public static final List<Observer<CustomNotification>> notificationObservers = new ArrayList<>();
    public static final List<Observer<List<RecentContact>>> recentObservers = new ArrayList<>();
    public static final List<Observer<StatusCode>> statusObservers = new ArrayList<>();

    private NimHost() {
    }

    public static void reset() {
        account = null;
        chattingAccount = null;
        status = StatusCode.UNLOGIN;
        users.clear();
        messages.clear();
        recents.clear();
        messageObservers.clear();
        notificationObservers.clear();
        recentObservers.clear();
        statusObservers.clear();
    }

    public static void addUser(String account, String name) {
        users.put(account, new NimUserInfo(account, name));
    }

    public static IMMessage deliverMessage(String fromAccount, String fromNick, MsgTypeEnum type, String content, Map<String, Object> remoteExtension) {
        IMMessage message = new IMMessage(UUID.randomUUID().toString(), fromAccount, fromNick, type, content, remoteExtension);
        messages.add(message);
        RecentContact old = recents.remove(fromAccount);
        int unread = fromAccount.equals(chattingAccount) ? 0 : (old == null ? 0 : old.getUnreadCount()) + 1;
        RecentContact recent = new RecentContact(fromAccount, fromAccount, message.getUuid(), System.currentTimeMillis(), unread);
        recents.put(fromAccount, recent);
        dispatch(messageObservers, Collections.singletonList(message));
        dispatch(recentObservers, Collections.singletonList(recent));
        return message;
    }

    public static void deliverCustomNotification(String content) {
        dispatch(notificationObservers, new CustomNotification(content));
    }

    public static void changeOnlineStatus(StatusCode code) {
        status = code;
        dispatch(statusObservers, code);
    }

    public static <T> void register(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    /** 在主线程通知当时仍注册着的观察者 */
    public static <T> void dispatch(final List<Observer<T>> observers, final T event) {
        post(new Runnable() {
            @Override
            public void run() {
                for (Observer<T> observer : new ArrayList<>(observers)) {
                    observer.onEvent(event);
                }
            }
        });
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

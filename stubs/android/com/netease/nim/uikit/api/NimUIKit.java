// Stand-in for NetEase IM UIKit com.netease.nim.uikit.api.NimUIKit: the signed-in account and the P2P session screen.
package com.netease.nim.uikit.api;

import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NimHost;

public class NimUIKit {
    public static String getAccount() {
        return NimHost.account;
    }

    public static void logout() {
        NimHost.account = null;
    }

    public static void startP2PSession(Context context, String account) {
        context.startActivity(new Intent(context, P2PMessageActivity.class).putExtra("account", account));
    }
}

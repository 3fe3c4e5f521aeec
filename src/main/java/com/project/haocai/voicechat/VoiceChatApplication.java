/*
 * Sets up the app-wide libraries once, when the process starts. The application is first stored in
 * a holder, then handed to the utility, HTTP and messaging SDKs.
 */
package com.project.haocai.voicechat;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.lzy.okgo.OkGo;
import com.netease.nimlib.sdk.NIMClient;
import com.sylavex.lib.okgoutils.utils.ApplicationHolder;

public class VoiceChatApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationHolder.instance = this;
        Utils.init(this);
        OkGo.getInstance().init(this);
        NIMClient.init(this);
    }
}

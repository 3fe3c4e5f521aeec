package com.project.haocai.voicechat.module.message.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import com.blankj.utilcode.util.SPStaticUtils;
import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NimHost;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.main.MainActivity;
import com.sylavex.lib.UserInfoManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void signIn() {
        apistub.ApiServer.start();
        apistub.ApiServer.reset();
        NimHost.reset();
        SPStaticUtils.clear();
        UserInfoManager.setUserToken("token-1002");
        NimHost.account = "nim1002";
        NimHost.addUser("nim1001", "小雨", GenderEnum.FEMALE);
    }

    private ViewGroup open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.rb_message).performClick();
        ViewGroup[] list = new ViewGroup[1];
        Await.until(() -> (list[0] = activity.findViewById(android.R.id.list)) != null && list[0].getChildCount() > 0);
        return list[0];
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tapOpensTheChatAndOwnEntryStartsTheBeautyCall() {
        NimHost.deliverMessage("nim1001", "小雨", MsgTypeEnum.text, "在吗", null);
        NimHost.deliverMessage("nim1002", "阿杰", MsgTypeEnum.text, "我自己", null);
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO", "android.permission.CAMERA");
        ViewGroup list = open();
        TextView row = (TextView) list.getChildAt(1);
        assertEquals("小雨\n在吗  (1)", row.getText().toString());
        row.performClick();
        Intent chat = started();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("nim1001", chat.getStringExtra("account"));
        assertEquals("nim1001", UserInfoManager.getIsChattingAccid());

        list.getChildAt(0).performClick();
        Intent call = started();
        assertEquals(AVChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("nim1002", call.getStringExtra("account"));
        assertEquals(2, call.getIntExtra("callType", 0));
        assertTrue(UserInfoManager.getIsSetBeauty());
    }
}

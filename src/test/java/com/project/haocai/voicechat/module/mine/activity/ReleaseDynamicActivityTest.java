package com.project.haocai.voicechat.module.mine.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import apistub.ApiServer;
import com.blankj.utilcode.util.SPStaticUtils;
import com.netease.nimlib.sdk.NimHost;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.main.MainActivity;
import com.project.haocai.voicechat.module.discovery.adapter.DynamicAdapter;
import com.project.haocai.voicechat.module.discovery.bean.DynamicListBean;
import com.sylavex.lib.UserInfoManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class ReleaseDynamicActivityTest {
    private ReleaseDynamicActivity editor;

    // 动态页的“发布”（VIP）和“我的动态”的加号都这样打开它
    @Before
    public void openTheEditor() {
        ApiServer.start();
        ApiServer.reset();
        NimHost.reset();
        SPStaticUtils.clear();
        UserInfoManager.setUserToken("token-1002");
        editor = Robolectric.buildActivity(ReleaseDynamicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReleaseDynamicActivity.class)).setup().get();
    }

    private void release(String text) {
        ((EditText) editor.findViewById(R.id.et_content)).setText(text);
        editor.findViewById(R.id.tv_release).performClick();
    }

    private static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aVipsTextIsPostedAndThenLeadsTheFeed() {
        assertEquals("发布动态", ((TextView) editor.findViewById(R.id.tv_title)).getText().toString());
        ApiServer.user(1002).addProperty("isVip", 1);
        release("  周末一起唱歌 ");
        Await.until(editor::isFinishing);
        assertEquals("发布成功", toast());
        assertEquals("周末一起唱歌", ApiServer.lastRequest("action/submit").get("title"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_discovery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = main.findViewById(R.id.rv_discovery);
        Await.until(() -> rv.getAdapter() != null);
        DynamicListBean first = ((DynamicAdapter) rv.getAdapter()).getData().get(0);
        assertEquals("周末一起唱歌", first.getTitle());
        assertEquals("阿杰", first.getUname());
    }

    @Test
    public void blankTextIsRefusedAndANonVipIsAskedToBuyVip() {
        release("   ");
        assertEquals("请输入动态内容", toast());
        assertNull(ApiServer.lastRequest("action/submit"));

        release("你好");
        Await.until(() -> editor.getFragmentManager().findFragmentByTag("") != null);
        Bundle args = editor.getFragmentManager().findFragmentByTag("").getArguments();
        assertEquals("请购买VIP，解锁动态发布功能", args.getString("message"));
        assertEquals("1", args.getString("turnType"));
        assertFalse(editor.isFinishing());
    }
}

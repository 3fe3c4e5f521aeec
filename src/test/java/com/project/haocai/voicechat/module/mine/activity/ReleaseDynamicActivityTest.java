/*
 * Exercises the post editor against ApiServer. Before each test, @Before resets ApiServer, the
 * messaging host and stored preferences, signs in with token-1002 and opens a new editor. One test
 * makes the user VIP on the server and posts padded text. The other checks that blank text is
 * refused and that a non-VIP user gets the buy-VIP prompt.
 */
package com.project.haocai.voicechat.module.mine.activity;

import static org.junit.Assert.*;
import static testsupport.Views.*;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import apistub.ApiServer;
import com.blankj.utilcode.util.SPStaticUtils;
import com.netease.nimlib.sdk.NimHost;
import com.project.haocai.voicechat.R;
import com.sylavex.lib.UserInfoManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class ReleaseDynamicActivityTest {
    private ReleaseDynamicActivity editor;

    // 动态页的“发布”（VIP）和“我的动态”的加号都这样打开它
    @Before
    public void openTheEditor() {
        ApiServer.start();
        // Reset after start so server data changed by an earlier test, such as the isVip flag set
        // below, does not carry over.
        ApiServer.reset();
        NimHost.reset();
        // Cleared so that preferences written by earlier tests do not reach this editor.
        SPStaticUtils.clear();
        UserInfoManager.setUserToken("token-1002");
        editor = Robolectric.buildActivity(ReleaseDynamicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReleaseDynamicActivity.class)).setup().get();
    }

    private void release(String text) {
        ((EditText) editor.findViewById(R.id.et_content)).setText(text);
        editor.findViewById(R.id.tv_release).performClick();
    }

    @Test
    public void aVipsTextIsPostedAndThenLeadsTheFeed() {
        assertEquals("发布动态", text(editor, R.id.tv_title));
        // The flag is set after the editor is built and still takes effect, so VIP is checked when
        // release is tapped, not on open.
        ApiServer.user(1002).addProperty("isVip", 1);
        release("  周末一起唱歌 ");
        Await.until(editor::isFinishing);
        assertEquals("发布成功", toast());
        // Leading and trailing spaces are trimmed before the text is sent as the title.
        assertEquals("周末一起唱歌", ApiServer.lastRequest("action/submit").get("title"));
    }

    @Test
    public void blankTextIsRefusedAndANonVipIsAskedToBuyVip() {
        release("   ");
        assertEquals("请输入动态内容", toast());
        // Blank text is stopped before any request, so action/submit is never called.
        assertNull(ApiServer.lastRequest("action/submit"));

        release("你好");
        // The prompt is a dialog added under the empty tag. Its turnType 1 is the kind that
        // MesaageDialogFragmentTest maps to the VIP top-up screen.
        Await.until(() -> editor.getFragmentManager().findFragmentByTag("") != null);
        Bundle args = editor.getFragmentManager().findFragmentByTag("").getArguments();
        assertEquals("请购买VIP，解锁动态发布功能", args.getString("message"));
        assertEquals("1", args.getString("turnType"));
        assertFalse(editor.isFinishing());
    }
}

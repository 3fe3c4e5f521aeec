/*
 * Tests the settings screen. The first test runs as user 1001 with values stored in
 * UserInfoManager beforehand, and walks in order through the push switch, cache clearing, the
 * about page, the beauty call and sign-out. The second test builds the screen from a bare Intent
 * whose extras mark no phone and sex 2. Both go through setUp, so each starts with the video chat
 * flag stored as 1.
 */
package com.project.haocai.voicechat.module.mine.activity;

import static com.project.haocai.voicechat.module.mine.activity.Mine.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Views.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nimlib.sdk.NimHost;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.initial.InitialActivity;
import com.sylavex.lib.UserInfoManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SetUpActivityTest {

    /**
     * The flag must be stored before setup, because setup runs onCreate through onResume and a
     * later value would come too late for them.
     */
    private static SetUpActivity setUp(Intent intent) {
        UserInfoManager.setIsShowVideoChat(1);
        return Robolectric.buildActivity(SetUpActivity.class, intent).setup().get();
    }

    @Test
    public void settingsSwitchCleanAboutBeautyCallAndSignOut() {
        Intent intent = open("token-1001", R.id.tv_set_up);
        // The beauty call later carries this account, and sign-out must clear it to null.
        NimHost.account = "nim1001";
        UserInfoManager.setServicePhone("400-800-1234"); // 启动页存下的初始化数据
        UserInfoManager.setQq("800012345");
        SetUpActivity a = setUp(intent);
        ImageView push = a.findViewById(R.id.img_msg_switch);
        // Each tap flips the icon resource, first from on to off and then back to on.
        push.performClick();
        assertEquals(R.drawable.img_message_prompt_off, shadowOf(push.getDrawable()).getCreatedFromResId());
        push.performClick();
        assertEquals(R.drawable.img_message_prompt_on, shadowOf(push.getDrawable()).getCreatedFromResId());

        a.findViewById(R.id.rv_clear_cache).performClick();
        // Clearing resets the shown size to 0 MB and toasts success.
        assertEquals("0 MB", text(a, R.id.tv_clear_cache));
        assertEquals("清理成功", toast());

        a.findViewById(R.id.rv_about_us).performClick();
        AboutActivity about = start(a, AboutActivity.class);
        assertEquals("语音聊天", text(about, R.id.tv_app_name));
        assertEquals("版本号：1.0", text(about, R.id.tv_version));
        assertEquals("客服电话：400-800-1234", text(about, R.id.tv_service_phone));
        assertEquals("客服QQ：800012345", text(about, R.id.tv_qq));

        // Both permissions are granted before the beauty tap. The tap then starts AVChatActivity
        // with the user's own account and call type 2, and records that beauty has been set.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.CAMERA");
        assertEquals(View.VISIBLE, a.findViewById(R.id.rv_beauty).getVisibility());
        a.findViewById(R.id.rv_beauty).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(AVChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("nim1001", call.getStringExtra("account"));
        assertEquals(2, call.getIntExtra("callType", 0));
        assertTrue(UserInfoManager.getIsSetBeauty());

        a.findViewById(R.id.tv_out).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the looper lets the work queued by the confirm button run. Only then are the
        // InitialActivity start, the finishing of this screen and Mine's main screen, the logout
        // and the cleared messaging account visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(InitialActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing() && main.isFinishing());
        assertFalse(UserInfoManager.isLogin());
        assertNull(NimHost.account);
    }

    @Test
    public void withoutPhoneNoSignOutAndAManHasNoBeautyCall() {
        // phoneAuth 0 makes the sign-out button INVISIBLE, so it still takes space, and sex 2
        // makes the beauty row GONE.
        SetUpActivity man = setUp(new Intent().putExtra("phoneAuth", "0").putExtra("sex", "2"));
        assertEquals(View.INVISIBLE, man.findViewById(R.id.tv_out).getVisibility());
        assertEquals(View.GONE, man.findViewById(R.id.rv_beauty).getVisibility());
    }
}

/*
 * Tests phone-number sign-in on LoginActivity, opened with mStrSexType "2" and the phone field
 * filled in before each test. submit() types a code and taps login. A correct code from ApiServer
 * stores the session in UserInfoManager, starts MainActivity, finishes the screen and logs the IM
 * host in with the user's account. An empty or wrong code shows a prompt and leaves no stored
 * session and no IM account.
 */
package com.project.haocai.voicechat.module.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Views.*;

import android.content.Intent;
import android.widget.EditText;
import apistub.ApiServer;
import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NimHost;
import com.netease.nimlib.sdk.StatusCode;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.main.MainActivity;
import com.sylavex.lib.UserInfoManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity login;

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        NimHost.reset();
        SPStaticUtils.clear();
        // 初始页以 mStrSexType "2" 打开手机号登录
        login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("mStrSexType", "2")).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
    }

    private void submit(String code) {
        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        login.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void phoneAndCodeSignInStoresTheSessionAndOpensMain() {
        login.findViewById(R.id.tv_send_code).performClick();
        Await.until(() -> "验证码已发送".equals(toast()));
        // ApiServer.phoneCode gives the code the server issued for this phone after the send
        // request.
        submit(ApiServer.phoneCode("13800000001"));
        Await.until(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // The user is looked up by the token just stored, so every field that follows is checked
        // against the same server record.
        JsonObject user = ApiServer.userByToken(UserInfoManager.getUserToken());
        assertEquals("13800000001", UserInfoManager.getUserPhone());
        assertEquals(user.get("id").getAsInt(), UserInfoManager.getUserId());
        assertEquals(user.get("name").getAsString(), UserInfoManager.getUserName());
        // Sex is stored as 2, which matches the mStrSexType the screen was opened with.
        assertEquals(2, UserInfoManager.getUserSex());
        assertEquals(user.get("avatar").getAsString(), UserInfoManager.getUserAvatar());
        assertEquals(user.get("yunxinAccid").getAsString(), UserInfoManager.getUserNimAccid());
        assertEquals(user.get("yunxinToken").getAsString(), UserInfoManager.getUserNimToken());
        assertTrue(UserInfoManager.getIsFullBaseInfo());
        // The IM login finishes asynchronously after the screen closes, so the test waits for the
        // LOGINED status.
        Await.until(() -> NimHost.status == StatusCode.LOGINED);
        assertEquals(user.get("yunxinAccid").getAsString(), NimHost.account);
    }

    @Test
    public void wrongOrMissingCodeIsRefusedWithTheServersMessage() {
        login.findViewById(R.id.tv_send_code).performClick();
        Await.until(() -> "验证码已发送".equals(toast()));
        // An empty code gets a prompt, with no sign-in.
        submit("");
        Await.until(() -> "提示：请输入验证码".equals(toast()));
        // This picks a code that cannot match: "1111" if the real code is "0000", otherwise
        // "0000".
        submit(ApiServer.phoneCode("13800000001").equals("0000") ? "1111" : "0000");
        Await.until(() -> "提示：验证码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // After both failures nothing is stored, and the IM host never received an account.
        assertFalse(UserInfoManager.isLogin());
        assertNull(NimHost.account);
    }
}

/*
 * Opens the entry screen by its action and checks three things: the app name, the phone-login
 * button starting LoginActivity with mStrSexType "2", and the visitor button starting
 * TouristsLoginActivity. Either button also finishes the screen. A back press, sent as a key down
 * followed by a key up, leaves the screen open.
 */
package com.project.haocai.voicechat.module.initial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.login.LoginActivity;
import com.project.haocai.voicechat.module.login.TouristsLoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitialActivityTest {

    // 开屏页用 <包名>.InitialActivity 的 action 打开本页
    private InitialActivity open() {
        return Robolectric.buildActivity(InitialActivity.class, new Intent("com.melvonix.union.InitialActivity")).setup().get();
    }

    @Test
    public void showsAppNameAndLoginOpensPhoneLoginForMen() {
        InitialActivity initial = open();
        assertEquals("语音聊天", ((TextView) initial.findViewById(R.id.tv_name)).getText().toString());
        initial.findViewById(R.id.iv_initial_login).performClick();
        Intent next = shadowOf(initial).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // mStrSexType "2" is the value LoginActivity is opened with here, and the login test later
        // expects sex 2 to be stored.
        assertEquals("2", next.getStringExtra("mStrSexType"));
        assertTrue(initial.isFinishing());
    }

    @Test
    public void visitorButtonOpensVisitorLoginAndBackDoesNothing() {
        InitialActivity initial = open();
        // Back is sent as both a down and an up event, so a handler on either one would be
        // exercised.
        initial.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        initial.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(initial.isFinishing());
        initial.findViewById(R.id.iv_initial_tourists_login).performClick();
        assertEquals(TouristsLoginActivity.class.getName(), shadowOf(initial).getNextStartedActivity().getComponent().getClassName());
        assertTrue(initial.isFinishing());
    }
}

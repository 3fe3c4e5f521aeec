/*
 * Robolectric tests for the register screen: the agreement dialog that gates registering, phone
 * registration with an SMS code, one-key registration, and the policy links. Setup resets the API
 * server, the NIM host and shared preferences, then builds the activity and runs pending looper
 * work, so the agreement dialog is already showing when a test starts. The dialog helper looks up
 * whichever dialog fragment sits under the shared tag and casts it to the type the step expects.
 * Each registration path is checked through the loginType and phone values the server receives,
 * and through the activity finishing.
 */
package com.bridario.module_eleventh.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import apistub.ApiServer;
import com.blankj.utilcode.util.SPStaticUtils;
import com.netease.nimlib.sdk.NimHost;
import com.project.haocai.voicechat.main.MainActivity;
import com.project.haocai.voicechat.module.web.WebActivity;
import com.sylavex.lib.UserInfoManager;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.Await;
import unnamed.AgreementDialog;
import unnamed.ProtocolUrls;
import unnamed.R;
import unnamed.RegisterDialogFragment;
import unnamed.UserPrefs;

@RunWith(RobolectricTestRunner.class)
public class EleventhRegisterActivityTest {
    private EleventhRegisterActivity activity;

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        NimHost.reset();
        SPStaticUtils.clear();
        // No agreement has been accepted after the preferences are cleared, so building the
        // activity shows the agreement dialog.
        activity = Robolectric.buildActivity(EleventhRegisterActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // 注册页的点击有 500 ms 防重复点击
    private void click(int id) throws InterruptedException {
        Thread.sleep(510);
        activity.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper, such as showing the register dialog.
        idle();
    }

    // 跳过其他测试遗留请求发出的启动
    private Intent started(Class<?> screen) {
        Intent[] found = new Intent[1];
        Await.until(() -> {
            // Starts for other screens in the queue are discarded until one for the requested
            // screen turns up.
            for (Intent i; (i = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    private <T extends DialogFragment> T dialog(Class<T> type) {
        // Returns null when no fragment holds the tag; a dialog of a different type there throws
        // ClassCastException.
        return type.cast(activity.getFragmentManager().findFragmentByTag(""));
    }

    private void agree() {
        dialog(AgreementDialog.class).getView().findViewById(R.id.tv_agree).performClick();
        idle();
    }

    @Test
    public void phoneRegisterAfterTheAgreementSignsInAndOpensMain() throws Exception {
        assertEquals("语音聊天", ((TextView) activity.findViewById(R.id.tv_app_name)).getText().toString());
        assertFalse(UserPrefs.isAgreementAccepted());
        agree();
        assertTrue(UserPrefs.isAgreementAccepted());
        // Agreeing both stores the flag and removes the dialog from the fragment manager.
        assertNull(activity.getFragmentManager().findFragmentByTag(""));

        click(R.id.button_phone_register);
        // Picking phone registration hides the one-key button while the register dialog is up.
        assertEquals(View.GONE, activity.findViewById(R.id.button_one_key_register).getVisibility());
        View form = dialog(RegisterDialogFragment.class).getView();
        ((EditText) form.findViewById(R.id.et_phone)).setText("13912345678");
        form.findViewById(R.id.tv_send_code).performClick();
        // Sending the code makes ApiServer hold a code for that number; the test later types that
        // same code into the form.
        Await.until(() -> ApiServer.phoneCode("13912345678") != null);
        // A register tap with the code field still empty must not reach login/submit.
        form.findViewById(R.id.tv_register).performClick();
        idle();
        assertNull("no code, no request", ApiServer.lastRequest("login/submit"));
        ((EditText) form.findViewById(R.id.et_code)).setText(ApiServer.phoneCode("13912345678"));
        form.findViewById(R.id.tv_register).performClick();
        Await.until(activity::isFinishing);

        Map<String, String> sent = ApiServer.lastRequest("login/submit");
        // loginType "2" marks phone registration; the one-key test expects "1" with no phone.
        assertEquals("2", sent.get("loginType"));
        assertEquals("13912345678", sent.get("phone"));
        assertFalse(UserInfoManager.getUserToken().isEmpty());
        started(MainActivity.class);
    }

    @Test
    public void oneKeyRegisterSendsTypeOneAndClosingTheDialogBringsTheButtonsBack() throws Exception {
        agree();
        // In one-key mode the dialog hides the phone row; dismissing it brings back the screen's
        // phone button.
        click(R.id.button_one_key_register);
        RegisterDialogFragment register = dialog(RegisterDialogFragment.class);
        assertEquals(View.GONE, register.getView().findViewById(R.id.ll_phone_register).getVisibility());
        register.dismiss();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_phone_register).getVisibility());

        click(R.id.button_one_key_register);
        dialog(RegisterDialogFragment.class).getView().findViewById(R.id.tv_register).performClick();
        Await.until(activity::isFinishing);
        assertEquals("1", ApiServer.lastRequest("login/submit").get("loginType"));
        assertNull(ApiServer.lastRequest("login/submit").get("phone"));
    }

    @Test
    public void protocolLinksOpenTheWebScreenAndDisagreeLeaves() throws Exception {
        // The policy link works before any agreement has been given, while the agreement dialog is
        // still up.
        click(R.id.tv_user_policy);
        Intent web = started(WebActivity.class);
        assertEquals("隐私权政策", web.getStringExtra("title"));
        assertEquals(ProtocolUrls.PRIVACY_POLICY, web.getStringExtra("url"));

        // Declining finishes the screen at once, with no looper run needed, and leaves the
        // agreement flag unset.
        dialog(AgreementDialog.class).getView().findViewById(R.id.tv_disagree).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(UserPrefs.isAgreementAccepted());
    }
}

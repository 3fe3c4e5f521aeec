/*
 * Tests MesaageDialogFragment, shown on a bare activity with a message and an optional turnType
 * argument. turnType sets the button labels and what sure does. Types 1, 2 and 3 and a missing
 * type start the VIP, diamond and chat-coin top-up screens through an action of the package name
 * plus the class name. Type 999 opens the app's system settings page, and other values such as 0
 * start nothing. clickSure checks that sure dismisses the dialog and returns the next started
 * Intent, or null.
 */
package com.sylavex.lib.dialogFragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;
import com.sylavex.penguin.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MesaageDialogFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private MesaageDialogFragment show(String turnType, String message) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MesaageDialogFragment dialog = new MesaageDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        // A null turnType leaves the key out, which covers the missing-argument case.
        if (turnType != null) args.putString("turnType", turnType);
        dialog.setArguments(args);
        // The empty tag matches how the screen tests look this dialog up.
        dialog.show(activity.getFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static String text(MesaageDialogFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    private Intent clickSure(MesaageDialogFragment dialog) {
        dialog.getView().findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("sure closes the dialog", dialog.isAdded());
        // Read from the application's shadow; it is null when sure started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void topUpTypesNameTheirScreenAndSureStartsIt() {
        String screens = "com.project.haocai.voicechat.module.mine.activity.";
        String[][] cases = {
                {"1", "继续单身", "华丽升级", "VipTopUpActivity"},
                {"2", "我没钱", "前往充值", "DiamondTopUpActivity"},
                {"3", "我没钱", "去充值", "ChatCoinTopUpActivity"},
                {null, "我没钱", "前往充值", "DiamondTopUpActivity"}, // a message and no turn type: diamonds
        };
        // Each message carries its type, so the cases differ. For example, case 2 shows 余额不足2 and
        // starts the action package name + ".DiamondTopUpActivity".
        for (String[] c : cases) {
            MesaageDialogFragment dialog = show(c[0], "余额不足" + c[0]);
            assertEquals("余额不足" + c[0], text(dialog, R.id.tv_message));
            assertEquals(c[1], text(dialog, R.id.tv_cancel));
            assertEquals(c[2], text(dialog, R.id.tv_sure));
            Intent started = clickSure(dialog);
            assertEquals(app.getPackageName() + "." + c[3], started.getAction());
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            // The action must resolve through the package manager to the top-up class in the mine
            // activity package, so the manifest has to declare it.
            assertEquals(screens + c[3], app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        }
    }

    @Test
    public void type999SureOpensTheAppSettings() {
        // The settings Intent is registered with the package manager so it resolves. Sure must
        // then start an Intent with the same action and package: URI.
        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.getPackageName()));
        ResolveInfo settingsApp = new ResolveInfo();
        settingsApp.activityInfo = new ActivityInfo();
        settingsApp.activityInfo.packageName = "com.android.settings";
        settingsApp.activityInfo.name = "AppDetails";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(settings, settingsApp);

        MesaageDialogFragment dialog = show("999", "请在设置中打开权限");
        assertEquals("取消", text(dialog, R.id.tv_cancel));
        assertEquals("确定", text(dialog, R.id.tv_sure));
        Intent started = clickSure(dialog);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals(settings.getData(), started.getData());
    }

    @Test
    public void otherTypeIsAShortOkCancelDialogWhoseSureStartsNothing() {
        MesaageDialogFragment dialog = show("0", "对方正忙");
        assertEquals("取消", text(dialog, R.id.tv_cancel));
        assertEquals("确定", text(dialog, R.id.tv_sure));
        // Other types use a shorter background, with a layout height of 310.
        assertEquals(310, dialog.getView().findViewById(R.id.rl_bg).getLayoutParams().height);
        assertNull(clickSure(dialog));

        MesaageDialogFragment vip = show("1", "看看");
        // Back is ignored, so only the buttons dismiss the dialog. Cancel on a type 1 dialog
        // closes it and starts no screen.
        vip.getDialog().onBackPressed();
        assertTrue("back does not close it", vip.getDialog().isShowing());
        vip.getView().findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(vip.isAdded());
        assertNull("cancel starts nothing", shadowOf(app).getNextStartedActivity());
    }
}

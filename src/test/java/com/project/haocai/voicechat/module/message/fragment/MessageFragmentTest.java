/*
 * Exercises the message tab of the main screen against a stubbed IM host. Each test seeds recent
 * contacts through NimHost.deliverMessage, opens the tab with open(), and reads or taps the rows.
 * Setup resets the API stub, the IM host and shared preferences, then signs in as nim1002 with one
 * text from nim1001 already waiting. Tapping a contact opens a P2P chat, while the signed-in
 * account's own entry starts an AV call. Both paths pass a permission check, which deny() refuses
 * through utilcode's permission activity, and prompts() counts how often a tap leaves the sticky
 * ShowInputEvent showing.
 */
package com.project.haocai.voicechat.module.message.fragment;

import static android.Manifest.permission.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NimHost;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.main.MainActivity;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.event.ShowInputEvent;
import java.lang.reflect.Field;
import java.util.Collections;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        apistub.ApiServer.start();
        apistub.ApiServer.reset();
        NimHost.reset();
        SPStaticUtils.clear();
        UserInfoManager.setUserToken("token-1002");
        NimHost.account = "nim1002";
        NimHost.addUser("nim1001", "小雨");
        NimHost.deliverMessage("nim1001", "小雨", MsgTypeEnum.text, "在吗", null);
    }

    // 消息页的最近联系人行，最新的在上
    private ViewGroup open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.rb_message).performClick();
        ViewGroup[] list = new ViewGroup[1];
        // Polls for at least two rows because every test seeds a second contact besides the one
        // from setup; with fewer rows getChildAt(1) would return null.
        Await.until(() -> (list[0] = activity.findViewById(android.R.id.list)) != null && list[0].getChildCount() > 1);
        return list[0];
    }

    private Intent started() {
        // Pops from the application's started-activity queue, so each call consumes one intent and
        // returns null once the queue is empty; tests rely on that null to prove nothing more was
        // launched.
        return shadowOf(app).getNextStartedActivity();
    }

    // utilcode 在自己的界面上请求权限：拒绝
    private String deny() {
        // The permission request is made by utilcode's own activity, not by the tapped screen, so
        // its started intent is built into a real activity to reach the recorded request.
        UtilsTransActivity ask = Robolectric.buildActivity(UtilsTransActivity.class, started()).setup().get();
        PermissionsRequest r = shadowOf(ask).getLastRequestedPermission();
        // Clears queued starts before answering, so the only intents left afterwards are those
        // caused by the denial, such as the settings screen.
        shadowOf(app).clearNextStartedActivities();
        // -1 is PackageManager.PERMISSION_DENIED, one result per permission asked; both requests
        // made in these tests ask for two permissions.
        ask.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{-1, -1});
        shadowOf(getMainLooper()).idle();
        // Returns the message of the dialog shown after the denial, which tests compare with the
        // expected explanation for each permission group.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private int prompts(View row, int taps) throws Exception {
        // The event's show flag is read by reflection after being made accessible.
        Field show = ShowInputEvent.class.getDeclaredField("show");
        show.setAccessible(true);
        int n = 0;
        for (int i = 0; i < taps; i++) {
            row.performClick();
            // The sticky event stays in place between clicks, so each read sees whatever was
            // posted last, not only what this tap posted.
            n += show.getBoolean(EventBus.getDefault().getStickyEvent(ShowInputEvent.class)) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void tapOpensTheChatAndOwnEntryStartsTheBeautyCall() {
        NimHost.deliverMessage("nim1002", "阿杰", MsgTypeEnum.text, "我自己", null);
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, RECORD_AUDIO, CAMERA);
        ViewGroup list = open();
        TextView row = (TextView) list.getChildAt(1);
        // A row shows the name, a newline, then the last message digest and the unread count in
        // brackets; nim1001 sits at index 1 because the self message delivered in this test is
        // newer.
        assertEquals("小雨\n在吗  (1)", row.getText().toString());
        row.performClick();
        Intent chat = started();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("nim1001", chat.getStringExtra("account"));
        // Opening the chat also records the peer as the account currently being chatted with.
        assertEquals("nim1001", UserInfoManager.getIsChattingAccid());

        // Row 0 is the signed-in account's own entry, and tapping it starts an AV call to that
        // same account and turns the beauty flag on instead of opening a chat.
        list.getChildAt(0).performClick();
        Intent call = started();
        assertEquals(AVChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("nim1002", call.getStringExtra("account"));
        assertEquals(2, call.getIntExtra("callType", 0));
        assertTrue(UserInfoManager.getIsSetBeauty());
    }

    @Test
    public void tipRowShowsItsContentExtensionAndAttachmentRowNoDigest() {
        NimHost.deliverMessage("nim1003", "安琪", MsgTypeEnum.custom, "{}", null);
        // A tip with empty text must show the content value from its extension map; as the second
        // message from this contact, it raises the unread count to 2 and moves the row to the top.
        NimHost.deliverMessage("nim1001", "小雨", MsgTypeEnum.tip, "", Collections.singletonMap("content", "对方已挂断"));
        ViewGroup list = open();
        assertEquals("小雨\n对方已挂断  (2)", ((TextView) list.getChildAt(0)).getText().toString());
        // The custom-message contact shows its account id where a name would be, and nothing
        // before its unread count.
        assertEquals("nim1003\n  (1)", ((TextView) list.getChildAt(1)).getText().toString());
    }

    @Test
    public void refusedPermissionsShowTheSettingsDialogAndOpenNoChatNorCall() {
        NimHost.deliverMessage("nim1002", "阿杰", MsgTypeEnum.text, "我自己", null);
        // Makes the app-details settings intent for this package resolvable, as on a device,
        // before the dialog's positive button tries to open it.
        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.getPackageName()));
        ResolveInfo settingsApp = new ResolveInfo();
        settingsApp.activityInfo = new ActivityInfo();
        settingsApp.activityInfo.packageName = "com.android.settings";
        settingsApp.activityInfo.name = "AppDetails";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(settings, settingsApp);
        ViewGroup list = open();
        list.getChildAt(1).performClick();
        // Tapping the other contact's row hits the storage check first, which is denied.
        assertEquals("App需要访问存储权限才能正常使用", deny());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals(settings.getData(), started().getData());
        // The settings intent was the last start: a denied storage permission must not open the
        // chat.
        assertNull(started());

        // With only storage granted, the self entry's call reaches the microphone and camera
        // check, which is then denied.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        list.getChildAt(0).performClick();
        assertEquals("App需要访问麦克风和相机权限才能正常使用", deny());
        assertNull(started());
        // No call was started, so the beauty flag stays off.
        assertFalse(UserInfoManager.getIsSetBeauty());
    }

    @Test
    public void inputPromptOnlyForAFreshMessageFromOthersAndFiveTimesAtMost() throws Exception {
        // Seeds a service account, the signed-in account and a third contact whose message is then
        // back-dated; 30 taps on each of the first three rows must never set the prompt.
        NimHost.deliverMessage("vcservice001", "客服", MsgTypeEnum.text, "欢迎", null);
        NimHost.deliverMessage("nim1002", "阿杰", MsgTypeEnum.text, "我自己", null);
        NimHost.deliverMessage("nim1003", "安琪", MsgTypeEnum.text, "早", null);
        RecentContact old = NimHost.recents.get("nim1003"); // 31 秒前的消息
        // The entry is rebuilt with the same contact and message id but a time 31000 ms earlier.
        NimHost.recents.put("nim1003", new RecentContact("nim1003", "nim1003", old.getRecentMessageId(), old.getTime() - 31000, 1));
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, RECORD_AUDIO, CAMERA);
        ViewGroup list = open();
        for (int row = 0; row < 3; row++) assertEquals(0, prompts(list.getChildAt(row), 30));
        // A new message from nim1001 arrives while the list is shown, and idling lets the list
        // re-sort so that it becomes row 0.
        NimHost.deliverMessage("nim1001", "小雨", MsgTypeEnum.text, "还在吗", null);
        shadowOf(getMainLooper()).idle();
        View fresh = list.getChildAt(0);
        int n = 0;
        // Taps one at a time until the stored prompt counter reaches 5, with 300 taps as an upper
        // bound; n counts the taps that left the flag showing and must match that counter.
        for (int i = 0; i < 300 && UserInfoManager.getCounShowInput() != 5; i++) n += prompts(fresh, 1);
        assertEquals(5, n);
        // Once the counter stands at 5, no further tap may show the prompt.
        assertEquals(0, prompts(fresh, 30));
    }
}

/*
 * Robolectric tests for the main screen: bottom tab switching and colours, tab titles driven by
 * user prefs, the unread badge, double-back exit, app status sync, the weekly bad-word fetch,
 * in-app message toasts, call invitations and the kick-out sign-out. Setup signs in with a token
 * and a NIM accid and turns video chat on but leaves the activity unbuilt, so each test can change
 * prefs before calling open. Message and status events come in through NimHost and are processed
 * by idling the main looper. The controller is kept so tests can drive pause, stop, start, resume
 * and destroy, and can open a fresh activity afterwards.
 */
package com.project.haocai.voicechat.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.*;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import apistub.ApiServer;
import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NimHost;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.discovery.DynamicFragment;
import com.project.haocai.voicechat.module.discovery.fragment.DiscoveryFragment;
import com.project.haocai.voicechat.module.discovery.fragment.HotVideoFragment;
import com.project.haocai.voicechat.module.home.recommend.activity.ReceiveMatchActivity;
import com.project.haocai.voicechat.module.initial.InitialActivity;
import com.project.haocai.voicechat.module.message.fragment.MessageFragment;
import com.project.haocai.voicechat.module.mine.MineFragment;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.util.AppInfo;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Holds the last built activity, so lifecycle steps and destroy act on the one that open
     * created most recently.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        NimHost.reset();
        SPStaticUtils.clear();
        UserInfoManager.setUserToken("token-1002");
        UserInfoManager.setUserNimAccid("nim1002");
        UserInfoManager.setIsShowVideoChat(1);
    }

    /**
     * Builds through resume and runs queued looper work, so fragments and the first requests have
     * been issued by the time it returns.
     */
    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a bottom tab and returns the first fragment that is not hidden, or null when every
     * fragment is hidden.
     */
    private Fragment shown(int tab) {
        main.findViewById(tab).performClick();
        idle();
        // Assumes the tabs are swapped by hiding and showing fragments in the support manager;
        // otherwise the first fragment that is not hidden may not be the selected one.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (!f.isHidden()) return f;
        return null;
    }

    private static List<String> titles(Fragment tab) {
        List<String> titles = new ArrayList<>();
        ViewGroup row = tab.getView().findViewById(R.id.ll_top_tab);
        // Every child of the title row is cast to TextView; any other view type there throws
        // ClassCastException.
        for (int i = 0; i < row.getChildCount(); i++) titles.add(((TextView) row.getChildAt(i)).getText().toString());
        return titles;
    }

    private static Class<?> child(Fragment tab) {
        // Reports the class of the first visible child fragment, which is the inner tab currently
        // selected.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) if (!f.isHidden()) return f.getClass();
        return null;
    }

    private int colour(int id) {
        return ((TextView) main.findViewById(id)).getCurrentTextColor();
    }

    private static String toast(int id) {
        // Reads a text view out of the latest toast's custom view; message toasts use their own
        // layout ids, while plain toasts use android.R.id.message.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(id)).getText().toString();
    }

    @Test
    public void bottomTabsSwitchFragmentsAndColours() {
        open();
        assertEquals(List.of("附近", "推荐"), titles(shown(R.id.rb_home)));
        Fragment discovery = shown(R.id.rb_discovery);
        assertTrue(discovery instanceof DiscoveryFragment);
        assertEquals(List.of("热门推荐", "私密专区", "两性问答"), titles(discovery));
        assertEquals(HotVideoFragment.class, child(discovery));
        // Only the selected tab's label takes the selected colour; the previously selected label
        // goes back to normal.
        int selected = main.getColor(R.color.color_tab_selected), normal = main.getColor(R.color.color_tab_normal);
        assertEquals(selected, colour(R.id.tv_discovery));
        assertEquals(normal, colour(R.id.tv_home));
        Fragment message = shown(R.id.rb_message);
        assertEquals(List.of("消息", "通话"), titles(message));
        assertEquals(MessageFragment.class, child(message));
        assertTrue(shown(R.id.rb_mine) instanceof MineFragment);
        assertEquals(selected, colour(R.id.tv_min));
        assertEquals(normal, colour(R.id.tv_message));
        assertEquals(List.of("附近", "推荐"), titles(shown(R.id.rb_home)));
        assertEquals(selected, colour(R.id.tv_home));
    }

    @Test
    public void anAnchorWithoutVideoGetsOtherTitlesAndTheDynamicSquare() {
        // An anchor with video chat off gets the other home titles and a discovery tab showing
        // only the dynamic square.
        UserInfoManager.setIsAnchor(1);
        UserInfoManager.setIsShowVideoChat(0);
        open();
        assertEquals(List.of("最新注册", "钻石最多"), titles(shown(R.id.rb_home)));
        Fragment discovery = shown(R.id.rb_discovery);
        assertEquals(List.of("动态广场"), titles(discovery));
        assertEquals(DynamicFragment.class, child(discovery));
    }

    @Test
    public void unreadBadgeHiddenAtZeroThenCountThen99Plus() {
        open();
        TextView badge = main.findViewById(R.id.tv_message_unread);
        assertEquals(View.GONE, badge.getVisibility());
        // Three messages from one account give 3. Ninety-seven more from a second account make 100
        // unread, which is shown as 99+.
        for (int i = 0; i < 3; i++) NimHost.deliverMessage("nim1001", "小雨", MsgTypeEnum.text, "hi", null);
        idle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        for (int i = 0; i < 97; i++) NimHost.deliverMessage("nim1003", "安琪", MsgTypeEnum.text, "hi", null);
        idle();
        assertEquals("99+", badge.getText().toString());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        open();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", toast(android.R.id.message));
        // After more than two seconds the next press counts as a first press again, so only the
        // third press, right after it, exits.
        Thread.sleep(2100); // 按键间隔按真实时钟计
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void appStatusIsSyncedOnTheTimerAndOnBackgroundAndForeground() throws Exception {
        JsonObject me = ApiServer.user(1002);
        open();
        // utilcode counts started screens for the whole JVM; earlier tests leave theirs started
        setField(getStaticField(Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl"), "INSTANCE"), "mForegroundCount", 1);
        // Status 1 is sent while in the foreground and 2 after pause and stop; resuming sends 1
        // again.
        Await.until(() -> me.has("appStatus") && me.get("appStatus").getAsString().equals("1"));
        controller.pause().stop();
        Await.until(() -> me.get("appStatus").getAsString().equals("2"));
        controller.start().resume();
        Await.until(() -> me.get("appStatus").getAsString().equals("1"));
        // Clearing the field and then letting 30 s of looper time pass shows that a repeating
        // timer sends status 1 again within that span.
        me.addProperty("appStatus", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Await.until(() -> me.get("appStatus").getAsString().equals("1"));
    }

    @Test
    public void badWordsAreFetchedOnlyWhenAWeekHasPassed() {
        open();
        Await.until(() -> UserInfoManager.getBadWords().contains("加微信"));
        // Timestamps are in seconds, so 6 * 86400 = 518400 is six days; subtracting a further
        // 86400 below makes seven days.
        String sixDaysAgo = String.valueOf(Long.parseLong(AppInfo.getCurTimeStamp()) - 6 * 86400);
        UserInfoManager.setOldTimeStamp(sixDaysAgo);
        UserInfoManager.setBadWords("");
        controller.destroy();
        open();
        // A list request that arrives while the timestamp is still six days old shows that startup
        // ran without fetching the words again, which would have moved the stored timestamp.
        Await.until(() -> ApiServer.lastRequest("ta/getTaList") != null);
        assertEquals(sixDaysAgo, UserInfoManager.getOldTimeStamp());
        controller.destroy();
        UserInfoManager.setOldTimeStamp(String.valueOf(Long.parseLong(sixDaysAgo) - 86400));
        open();
        Await.until(() -> UserInfoManager.getBadWords().contains("加微信"));
        // At seven days old the words are fetched again and the stored timestamp is replaced.
        assertNotEquals(sixDaysAgo, UserInfoManager.getOldTimeStamp());
    }

    /**
     * Extension fields sent with a message; the toast shows the age as "  22", with two leading
     * spaces, and the level as "Lv.5".
     */
    private static Map<String, Object> sender() {
        Map<String, Object> ext = new HashMap<>();
        ext.put("userAvatar", "http://api.voicechat.example/img/u1001.png");
        ext.put("userAge", 22);
        ext.put("userLevel", 5);
        return ext;
    }

    @Test
    public void aNewMessageShowsTheToastAndATapOpensTheChat() {
        open();
        NimHost.deliverMessage("nim1001", "小雨", MsgTypeEnum.text, "在吗", sender());
        idle();
        assertEquals("小雨", toast(R.id.tv_name));
        assertEquals("在吗", toast(R.id.tv_content));
        assertEquals("  22", toast(R.id.tv_age));
        assertEquals("Lv.5", toast(R.id.tv_user_level));
        // Tapping the toast opens the peer-to-peer chat with the sender's accid under "account".
        ShadowToast.getLatestToast().getView().findViewById(R.id.rl_new_msg).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("nim1001", chat.getStringExtra("account"));
    }

    @Test
    public void imageAndAudioMessagesShowTheirOwnText() {
        open();
        NimHost.deliverMessage("nim1001", "小雨", MsgTypeEnum.image, "", sender());
        idle();
        // Image and audio messages arrive with empty text, and the toast shows fixed wording for
        // each type instead.
        assertEquals("美女给你发来一张福利照片", toast(R.id.tv_content));
        NimHost.deliverMessage("nim1001", "小雨", MsgTypeEnum.audio, "", sender());
        idle();
        assertEquals("美女给你发来一条语音消息", toast(R.id.tv_content));
    }

    @Test
    public void aCallInvitationOpensReceiveMatchOnlyWhenMatchIsAllowed() {
        open();
        String voice = "{\"actionType\":\"voiceChat\",\"fromUserName\":\"小雨\",\"fromYunxinAccid\":\"nim1001\",\"voiceChatCost\":10}";
        NimHost.deliverCustomNotification(voice);
        idle();
        Intent match = shadowOf(main).getNextStartedActivity();
        assertEquals(ReceiveMatchActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("voiceChat", match.getStringExtra("chatType"));
        // The raw notification JSON is forwarded unchanged under "data", and the action type under
        // "chatType".
        assertEquals(voice, match.getStringExtra("data"));
        UserInfoManager.setIsShowOneKeyMatch(false);
        // Once one-key match is turned off in the prefs, a video invitation starts no screen at
        // all.
        NimHost.deliverCustomNotification(voice.replace("voiceChat", "videoChat"));
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void beingKickedOutSignsOutToInitial() {
        open();
        // Setting the host account first lets the test see the sign-out clear it back to null.
        NimHost.account = "nim1002";
        NimHost.changeOnlineStatus(StatusCode.KICKOUT);
        idle();
        assertEquals("登录连接失败，请重新登录", toast(android.R.id.message));
        assertFalse(UserInfoManager.isLogin());
        assertEquals("", UserInfoManager.getUserNimAccid());
        assertNull(NimHost.account);
        assertEquals(InitialActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}

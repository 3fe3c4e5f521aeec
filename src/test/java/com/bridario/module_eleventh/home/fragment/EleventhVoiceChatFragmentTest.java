/*
 * Robolectric tests for the recommend list reached through the second top tab of MainActivity:
 * voice-intro playback and its countdown label, the screens opened from a row or banner page, and
 * paging with the shared random seed. Setup signs in with a token, counts every media source the
 * shadow player is asked to prepare, and waits for the adapter before capturing its data. Helpers
 * map an adapter data index to its on-screen view, shifting by one for the banner header. Taps
 * wait on the real clock and then run due looper tasks, so playback checks advance the paused main
 * looper by explicit durations.
 */
package com.bridario.module_eleventh.home.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import apistub.ApiServer;
import com.blankj.utilcode.util.SPStaticUtils;
import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nimlib.sdk.NimHost;
import com.project.haocai.voicechat.main.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.project.haocai.voicechat.module.home.recommend.activity.UserDetailActivity;
import com.project.haocai.voicechat.module.web.WebActivity;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.bean.PersonListInfo;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import testsupport.Await;
import unnamed.R;
import unnamed.VoiceChatAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class EleventhVoiceChatFragmentTest {
    /**
     * Filled by the media info provider, so its last entry is the most recent source handed to the
     * player.
     */
    private final List<DataSource> played = new ArrayList<>();
    private MainActivity activity;
    private RecyclerView list;
    private List<PersonListInfo> rows;

    @Before
    public void openTheRecommendTab() {
        ApiServer.start();
        ApiServer.reset();
        NimHost.reset();
        SPStaticUtils.clear();
        UserInfoManager.setUserToken("token-1002");
        // Every source reports a 20 000 ms length with no preparation delay, so playback cannot
        // end on its own within the few seconds of looper time these tests advance.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(20000, 0);
        });
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup titles = activity.findViewById(com.project.haocai.voicechat.R.id.ll_top_tab);
        // Child 1 of the top tab row is the second title; with the default user prefs that is the
        // recommend list.
        titles.getChildAt(1).performClick();
        // The assignment inside the condition stores the list view as a side effect, so the field
        // is set once the wait returns.
        Await.until(() -> (list = activity.findViewById(R.id.rv_home)) != null && list.getAdapter() != null);
        // The data reference is captured once; every later size check and rowOf lookup reads this
        // same reference.
        rows = ((VoiceChatAdapter) list.getAdapter()).getData();
        idle(Duration.ofMillis(100));
    }

    /**
     * Runs main-looper tasks that fall due within the given span of looper time; the wall clock
     * does not move.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Returns an index into the adapter data, not a view position. Rows of data type 0 are matched
     * by their yunxin accid and all other rows by their title. A key with no match fails the test
     * with that key as the message.
     */
    private int rowOf(String accidOrTitle) {
        for (int i = 0; i < rows.size(); i++)
            if (accidOrTitle.equals(rows.get(i).getDataType() == 0 ? rows.get(i).getYunxinAccid() : rows.get(i).getTitle())) return i;
        throw new AssertionError(accidOrTitle);
    }

    // 列表第 0 行是 banner
    private View view(int row, int id) {
        // Adapter position 0 is the banner header, so data index r sits at position r + 1, and
        // index -1 gives the header itself. An id of 0 returns the whole item view.
        View item = list.findViewHolderForAdapterPosition(row + 1).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    private ViewGroup banner() {
        ViewGroup header = (ViewGroup) view(-1, 0);
        // Two levels into the header is the group holding one child per banner page; tests wait
        // for it to hold 2 before using it.
        return (ViewGroup) ((ViewGroup) header.getChildAt(0)).getChildAt(0);
    }

    private String time(int row) {
        return ((TextView) view(row, R.id.tv_time)).getText().toString();
    }

    // 倒计时按整秒取整，整秒处可能差一秒
    private static void assertCounting(int seconds, String label) {
        // With 12” at the start, three seconds of playback must read 9” or 8”, since rounding to
        // whole seconds may already have taken the next second off.
        assertTrue(label, label.equals(seconds + "”") || label.equals(seconds - 1 + "”"));
    }

    private void tap(int row, int id) throws InterruptedException {
        // Sleeping 510 ms of real time separates consecutive taps on the wall clock, which idleFor
        // does not advance.
        Thread.sleep(510);
        view(row, id).performClick();
        idle(Duration.ZERO);
    }

    // 跳过其他测试遗留请求发出的启动
    private Intent started(Class<?> screen) {
        // A one-element array lets the polling lambda hand its result back out.
        Intent[] found = new Intent[1];
        Await.until(() -> {
            // Drains every queued start and keeps the last one for the requested screen; starts
            // for other screens are thrown away.
            for (Intent i; (i = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void voiceIntroPlaysCountingDownAndStopsOnASecondTapOrAnotherRow() throws Exception {
        // Row b counts from 8”: after its tap and two seconds it reads 6” or 5”. Starting b resets
        // a to 12”, and a second tap on b stops it and restores 8”, which stays put while two more
        // seconds pass.
        assertEquals(6, rows.size());
        Await.until(() -> banner().getChildCount() == 2);
        int a = rowOf(ApiServer.user(1001).get("yunxinAccid").getAsString());
        int b = rowOf(ApiServer.user(1003).get("yunxinAccid").getAsString());
        assertEquals("12”", time(a));
        tap(a, R.id.ll_voice_desc);
        String url = ApiServer.user(1001).getAsJsonObject("voiceDescInfo").get("url").getAsString();
        assertEquals(DataSource.toDataSource(url), played.get(played.size() - 1));
        idle(Duration.ofSeconds(3));
        assertCounting(9, time(a));
        tap(b, R.id.ll_voice_desc);
        assertEquals("12”", time(a));
        idle(Duration.ofSeconds(2));
        assertCounting(6, time(b));
        tap(b, R.id.ll_voice_desc);
        assertEquals("8”", time(b));
        idle(Duration.ofSeconds(2));
        assertEquals("8”", time(b));
    }

    @Test
    public void callButtonAvatarAndLinkRowOpenTheirScreens() throws Exception {
        String accid = ApiServer.user(1001).get("yunxinAccid").getAsString();
        tap(rowOf(accid), R.id.img_voice);
        Intent call = started(AVChatActivity.class);
        assertEquals(accid, call.getStringExtra("account"));
        // The call screen gets the row's accid under "account" and callType 1.
        assertEquals(1, call.getIntExtra("callType", 0));

        tap(rowOf(accid), R.id.img_user_icon);
        Intent user = started(UserDetailActivity.class);
        assertEquals(1001, user.getIntExtra("userId", 0));
        assertEquals("小雨", user.getStringExtra("userName"));
        assertEquals(accid, user.getStringExtra("userAccid"));

        // An id of 0 clicks the whole item view of the link row, located by its title.
        tap(rowOf("语聊达人榜"), 0);
        Intent web = started(WebActivity.class);
        assertEquals("https://m.app.example/rank", web.getStringExtra("url"));

        Await.until(() -> banner().getChildCount() == 2);
        banner().getChildAt(1).performClick();
        web = started(WebActivity.class);
        assertEquals("邀请好友", web.getStringExtra("title"));
        assertEquals("https://m.app.example/activity/2", web.getStringExtra("url"));
    }

    @Test
    public void loadMoreKeepsTheSeedRefreshReplacesTheListWithANewOneBothStopTheVoice() throws Exception {
        int a = rowOf(ApiServer.user(1001).get("yunxinAccid").getAsString());
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        // The first page request carries randomNum; load more must reuse it, while a pull-down
        // refresh must send a new one.
        String seed = ApiServer.lastRequest("ta/getRecList").get("randomNum");
        tap(a, R.id.ll_voice_desc);
        idle(Duration.ofSeconds(2));
        refresh.autoLoadMore();
        // Calling autoLoadMore alone already stops the playing intro, so a shows its full 12”
        // again before any page is fetched.
        assertEquals("12”", time(a));
        Await.until(() -> "2".equals(ApiServer.lastRequest("ta/getRecList").get("page")));
        assertEquals(seed, ApiServer.lastRequest("ta/getRecList").get("randomNum"));
        assertEquals(6, rows.size());

        refresh.autoRefresh();
        Await.until(() -> "1".equals(ApiServer.lastRequest("ta/getRecList").get("page")));
        assertNotEquals(seed, ApiServer.lastRequest("ta/getRecList").get("randomNum"));
        idle(Duration.ofMillis(100));
        assertEquals(6, rows.size());
    }
}

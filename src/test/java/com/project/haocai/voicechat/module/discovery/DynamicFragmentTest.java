/*
 * Robolectric tests for the image feed on the discovery tab: paging on pull-up and pull-down,
 * recovery after a failed first load, liking and unliking, the screens a row opens, and the VIP
 * gate on publishing. showTheList builds MainActivity, opens the discovery tab and captures the
 * adapter data once the list has an adapter; it is separate from setup so a test can rebuild it
 * with the server stopped. view runs the main looper before looking up a row, so any rebind from a
 * data change lands first. Adapter positions equal data indexes here, and server-side effects are
 * checked through the last request sent to each path.
 */
package com.project.haocai.voicechat.module.discovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import apistub.ApiServer;
import com.blankj.utilcode.util.SPStaticUtils;
import com.netease.nimlib.sdk.NimHost;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.main.MainActivity;
import com.project.haocai.voicechat.module.discovery.activity.DynamicDetailsActivity;
import com.project.haocai.voicechat.module.discovery.adapter.DynamicAdapter;
import com.project.haocai.voicechat.module.discovery.bean.DynamicListBean;
import com.project.haocai.voicechat.module.home.recommend.activity.MaleUserDetailActivity;
import com.project.haocai.voicechat.module.home.recommend.activity.UserDetailActivity;
import com.project.haocai.voicechat.module.mine.activity.ReleaseDynamicActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sylavex.lib.UserInfoManager;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DynamicFragmentTest {
    private MainActivity main;
    private RecyclerView list;
    private List<DynamicListBean> rows;

    @Before
    public void openTheDiscoveryTab() {
        ApiServer.start();
        ApiServer.reset();
        NimHost.reset();
        SPStaticUtils.clear();
        UserInfoManager.setUserToken("token-1002");
        showTheList();
    }

    private void showTheList() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_discovery).performClick();
        // The assignment inside the condition stores the list view in the field as a side effect.
        Await.until(() -> (list = main.findViewById(R.id.rv_discovery)) != null && list.getAdapter() != null);
        rows = ((DynamicAdapter) list.getAdapter()).getData();
    }

    // 两次点击间隔须超过 500 ms
    private void tap(View v) {
        // Waits by polling until 510 ms of wall-clock time have passed, rather than sleeping in
        // one step.
        long at = System.currentTimeMillis() + 510;
        Await.until(() -> System.currentTimeMillis() > at);
        v.performClick();
    }

    private View view(int row, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    private String text(int row, int id) {
        return ((TextView) view(row, id)).getText().toString();
    }

    private void pull(boolean down) {
        Object first = rows.get(0);
        SmartRefreshLayout layout = (SmartRefreshLayout) list.getParent();
        int size = rows.size();
        if (down) layout.autoRefresh(); else layout.autoLoadMore();
        // Done when the first row is a different object or the row count changed; a reload that
        // returned the same first object and the same size would never satisfy this wait.
        Await.until(() -> rows.get(0) != first || rows.size() != size);
    }

    private Intent started(Class<?> screen) {
        // Checks only the next queued start, so any earlier unconsumed start makes this fail; a
        // missing start throws NullPointerException.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void served(String path, String key, String value) {
        // Polls until the last request to the path carries the expected value for the key.
        Await.until(() -> ApiServer.lastRequest(path) != null && value.equals(ApiServer.lastRequest(path).get(key)));
    }

    @Test
    public void theFeedPagesOnPullUpAndStartsOverOnPullDown() {
        assertEquals(10, rows.size());
        assertEquals("有人聊天吗", text(0, R.id.tv_content)); // 最新的图文动态，视频动态不在其中
        // The list asks the server for type image, which keeps video posts out of it.
        assertEquals("image", ApiServer.lastRequest("action/getList").get("type"));
        pull(false);
        // The second page adds two rows, 10 to 12, and refreshing goes back to page 1 with 10
        // rows.
        assertEquals(12, rows.size());
        assertEquals("2", ApiServer.lastRequest("action/getList").get("page"));
        pull(true);
        assertEquals(10, rows.size());
        assertEquals("1", ApiServer.lastRequest("action/getList").get("page"));
    }

    @Test
    public void aFirstLoadThatFailsCanBePulledAgain() {
        ApiServer.stop();
        showTheList();
        // With the server down the list starts out empty, and a refresh after restarting it fills
        // the list with 10 rows.
        assertEquals(0, rows.size());
        ApiServer.start();
        ((SmartRefreshLayout) list.getParent()).autoRefresh();
        Await.until(() -> rows.size() == 10);
    }

    @Test
    public void likeAndUnlikeChangeTheCountHereAndOnTheServer() {
        View like = view(0, R.id.ll_like);
        tap(like);
        like.performClick(); // 连点第二下不算
        // A like raises the shown count 3 to 4 straight away, and the server receives status 1; an
        // unlike brings it back to 3 with status 2.
        assertEquals("4", text(0, R.id.tv_like_num));
        served("action/zanSubmit", "status", "1");
        // Refreshing reloads the row from the server, showing that the new count and label were
        // stored there and not only on screen.
        pull(true);
        assertEquals("4", rows.get(0).getZanNum());
        assertEquals("已赞", text(0, R.id.tv_like));

        tap(view(0, R.id.ll_like));
        assertEquals("3", text(0, R.id.tv_like_num));
        served("action/zanSubmit", "status", "2");
        pull(true);
        assertEquals("3", rows.get(0).getZanNum());
        assertEquals("赞", text(0, R.id.tv_like));
    }

    @Test
    public void aRowOpensItsDetailsAndItsAuthorsPageBySex() {
        tap(view(0, R.id.ll_comments));
        Intent details = started(DynamicDetailsActivity.class);
        assertEquals("详情", details.getStringExtra("title"));
        assertEquals("有人聊天吗", ((DynamicListBean) details.getSerializableExtra("data")).getTitle());

        // The author's sex decides the screen: sex 1 opens UserDetailActivity and sex 2 opens
        // MaleUserDetailActivity.
        tap(view(0, R.id.img_icon)); // 小雨 sex 1
        Intent her = started(UserDetailActivity.class);
        assertEquals(1001, her.getIntExtra("userId", 0));
        assertEquals("nim1001", her.getStringExtra("userAccid"));

        assertEquals("周末爬山", rows.get(8).getTitle()); // 阿杰 sex 2
        tap(view(8, R.id.img_icon));
        assertEquals(1002, started(MaleUserDetailActivity.class).getIntExtra("userId", 0));
    }

    @Test
    public void publishingAsksANonVipToBuyVipAndOpensTheEditorForAVip() {
        tap(main.findViewById(R.id.iv_release_dynamic));
        Await.until(() -> main.getFragmentManager().findFragmentByTag("") != null);
        // The prompt dialog gets its text and turnType "1" through its arguments, and no screen is
        // started.
        android.os.Bundle args = main.getFragmentManager().findFragmentByTag("").getArguments();
        assertEquals("请购买VIP，解锁动态发布功能", args.getString("message"));
        assertEquals("1", args.getString("turnType"));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Changing isVip on the server account is enough for the next tap to open the editor, so
        // the VIP state is asked for at tap time.
        ApiServer.user(1002).addProperty("isVip", 1);
        tap(main.findViewById(R.id.iv_release_dynamic));
        // peek leaves the start in the queue so that started can take it and check the class.
        Await.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        started(ReleaseDynamicActivity.class);
    }
}

/*
 * Opens user 1001's own dynamics list from the Mine tab and checks it against the API stub. Setup
 * waits for the VIP and name fields to fill before tapping the entry. It keeps the activity
 * controller and the adapter's data list, which later assertions watch change. One test checks the
 * request and the newest-first order of the four entries. The other loads past the last page,
 * releases a new entry as a VIP, and checks that resuming puts it first.
 */
package com.project.haocai.voicechat.module.mine.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import apistub.ApiServer;
import com.blankj.utilcode.util.SPStaticUtils;
import com.netease.nimlib.sdk.NimHost;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.main.MainActivity;
import com.project.haocai.voicechat.module.discovery.bean.DynamicListBean;
import com.project.haocai.voicechat.module.mine.adapter.MyDynamicAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sylavex.lib.UserInfoManager;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class MyDynamicActivityTest {
    /**
     * Kept as a controller so the test can pause, stop and restart the list around the release
     * screen.
     */
    private ActivityController<MyDynamicActivity> screen;
    /**
     * Assertions made after a reload expect this same list object to be refilled.
     */
    private List<DynamicListBean> rows;

    // 从“我的”页进入
    @Before
    public void openFromTheMineTab() {
        ApiServer.start();
        ApiServer.reset();
        NimHost.reset();
        SPStaticUtils.clear();
        UserInfoManager.setUserToken("token-1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        Await.until(() -> ((TextView) main.findViewById(R.id.tv_vip)).length() > 0 && ((TextView) main.findViewById(R.id.tv_name)).length() > 0);
        main.findViewById(R.id.tv_my_dynamic).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent carries the signed-in user's own id, 1001.
        assertEquals(1001, intent.getIntExtra("id", 0));
        screen = Robolectric.buildActivity(MyDynamicActivity.class, intent).setup();
        RecyclerView rv = screen.get().findViewById(R.id.rv_dynamic);
        Await.until(() -> rv.getAdapter() != null && ((MyDynamicAdapter) rv.getAdapter()).getData().size() == 4);
        rows = ((MyDynamicAdapter) rv.getAdapter()).getData();
    }

    @Test
    public void listsOnlyMyDynamicsNewestFirstVideosIncluded() {
        assertEquals("我的动态", ((TextView) screen.get().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1001", ApiServer.lastRequest("action/getList").get("taId"));
        String[] titles = {"唱一段", "有人聊天吗", "下午茶", "今天天气真好"};
        for (int i = 0; i < 4; i++) assertEquals(titles[i], rows.get(i).getTitle());
    }

    // 翻到没有更多的一页后去发布，回来时列表从第一页重新加载，新动态在最上面
    @Test
    public void aDynamicReleasedFromHereLeadsTheListOnReturn() {
        ((SmartRefreshLayout) screen.get().findViewById(R.id.dynamic_refresh)).autoLoadMore();
        // Page 2 brings nothing new, so the list stays at four entries.
        Await.until(() -> "2".equals(ApiServer.lastRequest("action/getList").get("page")));
        assertEquals(4, rows.size());

        // User 1001 is made VIP in the stub before the release tap.
        ApiServer.user(1001).addProperty("isVip", 1);
        screen.get().findViewById(R.id.iv_release_dynamic).performClick();
        Intent release = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(ReleaseDynamicActivity.class.getName(), release.getComponent().getClassName());
        // The list is paused and stopped while the editor runs, then restarted after it finishes,
        // as on a device, so the return can trigger the reload from page one.
        screen.pause().stop();
        ReleaseDynamicActivity editor = Robolectric.buildActivity(ReleaseDynamicActivity.class, release).setup().get();
        ((EditText) editor.findViewById(R.id.et_content)).setText("新动态");
        editor.findViewById(R.id.tv_release).performClick();
        Await.until(editor::isFinishing);
        screen.restart().start().resume();
        Await.until(() -> rows.size() == 5);
        assertEquals("新动态", rows.get(0).getTitle());
    }
}

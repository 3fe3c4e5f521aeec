/*
 * Drives the post-detail screen under Robolectric against the local ApiServer, signed in with
 * token-1002. Each test opens the screen through open(), which builds the Intent the post list
 * sends and waits until the comments have loaded or the footer says there are none. It then reads
 * the adapter's data list into comments for later assertions. The tests cover paging with a retry
 * after a failed page, the picture grid handing off to the photo viewer, the checks a comment must
 * pass before it is posted, and mentioning a comment's author.
 */
package com.project.haocai.voicechat.module.discovery.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Views.*;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import apistub.ApiServer;
import com.awen.photo.photopick.ui.PhotoPagerActivity;
import com.blankj.utilcode.util.SPStaticUtils;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.discovery.adapter.DynamicCommentAdapter;
import com.project.haocai.voicechat.module.discovery.bean.DynamicCommentBean;
import com.project.haocai.voicechat.module.discovery.bean.DynamicListBean;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.util.DataAnalysisUtil;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class DynamicDetailsActivityTest {
    /**
     * Base for every image URL; the viewer test rebuilds the full URL list from it to compare with
     * what the viewer receives.
     */
    private static final String IMG = "http://api.voicechat.example/img/";
    private DynamicDetailsActivity activity;
    /**
     * Set in open() only when an adapter exists after loading, so it stays null for a post that
     * has no comments and must not be read in that case.
     */
    private List<DynamicCommentBean> comments;

    @Before
    public void signIn() {
        ApiServer.start();
        // Resetting right after start means VIP or coin changes that one test makes on a server
        // user never reach the next test.
        ApiServer.reset();
        // Stored preferences are cleared before the token is set, so the token is written into an
        // empty store.
        SPStaticUtils.clear();
        UserInfoManager.setUserToken("token-1002");
    }

    // 动态列表点“评论”时这样打开
    private void open(String dynamicJson) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DynamicDetailsActivity.class)
                .putExtra("data", DataAnalysisUtil.jsonToBean(dynamicJson, DynamicListBean.class)).putExtra("title", "详情");
        activity = Robolectric.buildActivity(DynamicDetailsActivity.class, intent).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_comment);
        // Both outcomes are awaited because a post with comments gets an adapter, while one with
        // none only changes the footer text.
        Await.until(() -> rv.getAdapter() != null || "暂无评论".equals(text(R.id.tv_more)));
        if (rv.getAdapter() != null) comments = ((DynamicCommentAdapter) rv.getAdapter()).getData();
    }

    private void openPost12() {
        open("{id:12,uname:'小雨',title:'有人聊天吗',images:['" + IMG + "a12.png']}");
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Bundle dialogArgs() {
        // The dialog is looked up by an empty tag, so only one such dialog can be told apart at a
        // time.
        Await.until(() -> activity.getFragmentManager().findFragmentByTag("") != null);
        android.app.Fragment dialog = activity.getFragmentManager().findFragmentByTag("");
        // Removing the dialog right away matters: without it, the next dialogArgs call would find
        // this old dialog at once and return its arguments instead of the new one's.
        activity.getFragmentManager().beginTransaction().remove(dialog).commitNow();
        return dialog.getArguments();
    }

    private void send(String content) {
        ((EditText) activity.findViewById(R.id.et_commetn_detail)).setText(content);
        activity.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void showsThePostWithItsCommentsNewestFirstAndSaysWhenThereAreNoMore() {
        openPost12();
        assertEquals("详情", text(R.id.tv_title));
        assertEquals("小雨", text(R.id.tv_nick_name));
        assertEquals("有人聊天吗", text(R.id.tv_content));
        // Post 12 starts with two comments on the server, and index 0 holds the newest.
        assertEquals(2, comments.size());
        assertEquals("大伟", comments.get(0).getUname());
        assertEquals("来聊", comments.get(0).getContent());

        // With the server down, the next-page request fails with the network toast. The same tap
        // after restarting asks again, and the check on page "2" shows the failed page number was
        // not skipped.
        ApiServer.stop(); // a page that fails is asked for again
        activity.findViewById(R.id.tv_more).performClick();
        Await.until(() -> "网络连接失败，请稍后再试".equals(toast()));
        ApiServer.start();
        activity.findViewById(R.id.tv_more).performClick();
        Await.until(() -> "暂无评论".equals(text(R.id.tv_more)));
        assertEquals("2", ApiServer.lastRequest("action/getCommentList").get("page"));
        // Page 2 comes back empty, so the footer switches to the no-more text and the list keeps
        // its two rows.
        assertEquals(2, comments.size());
    }

    @Test
    public void aTappedPictureOpensTheViewerAtItsPlace() {
        open("{id:6,uname:'米粒',title:'西湖边',images:['" + IMG + "a6a.png','" + IMG + "a6b.png','" + IMG + "a6c.png']}");
        assertEquals("暂无评论", text(R.id.tv_more));
        ViewGroup grid = activity.findViewById(R.id.nineGrid);
        // The grid makes one child per image, so three images give three children.
        assertEquals(3, grid.getChildCount());
        grid.getChildAt(1).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(Arrays.asList(IMG + "a6a.png", IMG + "a6b.png", IMG + "a6c.png"), viewer.getStringArrayListExtra(PhotoPagerActivity.EXTRA_URLS));
        // Position 1 matches the tapped second picture, so the viewer opens at it while still
        // receiving all three URLs in order.
        assertEquals(1, viewer.getIntExtra(PhotoPagerActivity.EXTRA_POSITION, -1));
    }

    @Test
    public void sendingRefusesEmptyTextAsksForVipThenForChatCoinsThenPosts() {
        openPost12();
        // Empty text is refused on the device itself, which is why no commentSubmit request
        // reaches the server.
        send("");
        assertEquals("输入内容为空，请重新输入", toast());
        assertNull(ApiServer.lastRequest("action/commentSubmit"));

        send("一起聊");
        // The user starts without VIP, so the first check to fail is VIP, and its dialog carries
        // turnType "1".
        Bundle noVip = dialogArgs();
        assertEquals("开通VIP才能发表评论", noVip.getString("message"));
        assertEquals("1", noVip.getString("turnType"));

        // Changing the server's user record lets the next send pass the VIP check and stop at the
        // coin check instead, shown with turnType "3".
        ApiServer.user(1002).addProperty("isVip", 1);
        send("一起聊");
        Bundle noCoins = dialogArgs();
        assertEquals("聊币不足，请先充值聊币", noCoins.getString("message"));
        assertEquals("3", noCoins.getString("turnType"));

        ApiServer.user(1002).addProperty("coinNum", 5);
        // The footer tap asks for the next page; waiting for the no-more text makes sure that load
        // has finished before the send.
        activity.findViewById(R.id.tv_more).performClick();
        Await.until(() -> "暂无评论".equals(text(R.id.tv_more)));
        send("一起聊");
        // A successful post puts the new comment first, taking the list from 2 to 3, clears the
        // input and shows the success toast. The coins drop from 5 to 4, so each comment costs one
        // coin on the server.
        Await.until(() -> comments.size() == 3);
        assertEquals("一起聊", comments.get(0).getContent());
        assertEquals("", text(R.id.et_commetn_detail));
        assertEquals("提交成功", toast());
        assertEquals(4, ApiServer.user(1002).get("coinNum").getAsInt());
    }

    @Test
    public void tappingACommentMentionsItsAuthor() {
        openPost12();
        RecyclerView rv = activity.findViewById(R.id.rv_comment);
        // Idling the main looper lets the RecyclerView lay out its rows;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 is the second comment. Tapping it writes "@" plus the author's name plus two
        // spaces into the input, places the cursor at the end and focuses the field.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        EditText edit = activity.findViewById(R.id.et_commetn_detail);
        assertEquals("@阿杰  ", edit.getText().toString());
        assertEquals(edit.length(), edit.getSelectionStart());
        assertTrue(edit.hasFocus());
    }
}

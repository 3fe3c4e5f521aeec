/*
 * Opens a user's profile screen the way the user list does when an avatar is tapped, signed in
 * with token-1002. It checks the profile text and the private album. open() waits for the info
 * line to fill, and album() waits until three photos are laid out. A non-VIP viewer gets the VIP
 * dialog and no photo viewer. A VIP viewer gets the viewer opened at the tapped photo. A male
 * profile shows no album, and neither does a female profile with no photos.
 */
package com.project.haocai.voicechat.module.home.recommend.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import apistub.ApiServer;
import com.awen.photo.photopick.ui.PhotoPagerActivity;
import com.blankj.utilcode.util.SPStaticUtils;
import com.project.haocai.voicechat.R;
import com.sylavex.lib.UserInfoManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class UserDetailActivityTest {
    @Before
    public void signIn() throws InterruptedException {
        ApiServer.start();
        ApiServer.reset();
        SPStaticUtils.clear();
        UserInfoManager.setUserToken("token-1002");
        // Sleeping just past the interval makes sure the first album tap in each test is not
        // dropped as too soon.
        Thread.sleep(510); // 相册点击间隔 500 ms
    }

    // 列表点头像时的打开方式
    private static <T extends Activity> T open(Class<T> screen, int id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("userId", id).putExtra("userName", name).putExtra("userAccid", "nim" + id);
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        Await.until(() -> ((TextView) a.findViewById(R.id.tv_info)).length() > 0);
        return a;
    }

    private static RecyclerView album(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_user_album);
        // The album counts as ready only when the adapter is set and all three photo rows are laid
        // out, so getChildAt(1) is the second photo.
        Await.until(() -> rv.getAdapter() != null && rv.getChildCount() == 3);
        return rv;
    }

    @Test
    public void herPrivateAlbumAsksANonVipToBuyVipAndOpensForAVip() throws InterruptedException {
        UserDetailActivity her = open(UserDetailActivity.class, 1001, "小雨");
        assertEquals("小雨", ((TextView) her.findViewById(R.id.tv_title)).getText().toString());
        // The info line is the age followed by "岁", two spaces and the signature.
        assertEquals("22岁  喜欢唱歌，晚上常在线", ((TextView) her.findViewById(R.id.tv_info)).getText().toString());
        album(her).getChildAt(1).performClick();
        Await.until(() -> her.getFragmentManager().findFragmentByTag("") != null);
        Bundle args = her.getFragmentManager().findFragmentByTag("").getArguments();
        assertEquals("她只允许VIP用户查看自己的私密相册", args.getString("message"));
        assertEquals("1", args.getString("turnType"));
        // Without VIP, tapping a private photo starts no activity.
        assertNull(shadowOf(her).getNextStartedActivity());

        ApiServer.user(1002).addProperty("isVip", 1);
        // This second wait lets the VIP tap fall outside the tap interval that follows the first
        // tap.
        Thread.sleep(510);
        album(her).getChildAt(1).performClick();
        Await.until(() -> shadowOf(her).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(her).getNextStartedActivity();
        assertEquals(PhotoPagerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer opens at position 1, the tapped photo, and receives all three album URLs.
        assertEquals(1, viewer.getIntExtra(PhotoPagerActivity.EXTRA_POSITION, -1));
        assertEquals(3, viewer.getStringArrayListExtra(PhotoPagerActivity.EXTRA_URLS).size());
    }

    @Test
    public void aManHasNoAlbumAndNeitherHasAWomanWithoutPhotos() {
        UserInfoManager.setUserToken("token-1001");
        MaleUserDetailActivity him = open(MaleUserDetailActivity.class, 1002, "阿杰");
        assertEquals("26岁  随便聊聊", ((TextView) him.findViewById(R.id.tv_info)).getText().toString());
        // MaleUserDetailActivity adds no support fragments, which is why it has no album.
        assertTrue(him.getSupportFragmentManager().getFragments().isEmpty());

        UserDetailActivity her = open(UserDetailActivity.class, 1009, "米粒");
        // The album section is hidden only after the profile data arrives, so the test waits for
        // GONE instead of asserting it at once.
        Await.until(() -> her.findViewById(R.id.ll_user_album).getVisibility() == android.view.View.GONE);
    }
}

/*
 * Opens the match-result screen with the account/detail JSON for the matched user and checks it in
 * one test. The checks cover the name, the video path, the avatar loading and the ring. Because
 * videoChatRight is false, the screen also raises the VIP dialog at start, and the test checks
 * where the dialog's confirm button leads. Finally it follows the ring player through pause, where
 * it stops, and destroy, where it is released.
 */
package com.project.haocai.voicechat.module.home.recommend.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;
import apistub.ApiServer;
import com.project.haocai.voicechat.R;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.dialogFragment.MesaageDialogFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class ShowMatchResultActivityTest {

    @Test
    public void theMatchShowsTheAnchorAndWithoutVideoRightsTheVipDialog() {
        ApiServer.start();
        // Every media source gets a duration, so the shadow player can prepare the ring.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        String video = "http://api.voicechat.example/video/c1003.mp4";
        // This screen takes the response as a raw JSON string under "data". videoChatRight false,
        // together with its message and redirect 1, is what makes the dialog appear as the screen
        // opens.
        String data = "{\"chatName\":\"安琪\",\"chatAvatar\":\"http://api.voicechat.example/img/u1003.png\",\"chatVideo\":{\"url\":\"" + video
                + "\",\"firstFrameUrl\":\"http://api.voicechat.example/img/c1003.png\"},\"videoChatRight\":false,"
                + "\"videoChatRightMsg\":\"开通VIP才能发起视频聊天\",\"videoChatRightRedirect\":1}"; // account/detail 对安琪的回答
        ActivityController<ShowMatchResultActivity> screen = Robolectric.buildActivity(ShowMatchResultActivity.class, new Intent().putExtra("data", data)).setup();
        ShowMatchResultActivity a = screen.get();
        assertEquals("安琪", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(video, shadowOf((VideoView) a.findViewById(R.id.vv_receive_phone)).getVideoPath());
        // The avatar loads asynchronously, so the test waits for a drawable before going on.
        Await.until(() -> ((ImageView) a.findViewById(R.id.img_icon)).getDrawable() != null);
        MediaPlayer ring = ReflectionHelpers.getField(a, "mediaPlayer");
        assertTrue(ring.isPlaying());
        assertFalse(UserInfoManager.getIsShowOneKeyMatch());

        MesaageDialogFragment dialog = (MesaageDialogFragment) a.getFragmentManager().findFragmentByTag("");
        assertEquals("开通VIP才能发起视频聊天", dialog.getArguments().getString("message"));
        // tv_sure belongs to the dialog library's own resources, not the app's R.
        dialog.getView().findViewById(com.sylavex.penguin.R.id.tv_sure).performClick();
        // The VIP page is opened by an implicit action, "<package>.VipTopUpActivity", not by a
        // component. The start is read from the application shadow.
        Intent vip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".VipTopUpActivity", vip.getAction());
        screen.pause();
        assertFalse(ring.isPlaying());
        screen.stop().destroy();
        // Destroying the screen releases the player, which the shadow reports as the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ring).getState());
    }
}

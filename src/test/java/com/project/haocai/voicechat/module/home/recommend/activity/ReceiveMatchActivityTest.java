/*
 * Tests the incoming-invite screen end to end. invite() signs in with a token, resets the
 * ApiServer, the IM host and stored preferences, then starts MainActivity and delivers a custom IM
 * notification from nim1003. It builds ReceiveMatchActivity from the Intent MainActivity starts in
 * response. The tests cover the looping ring and the 45-second countdown, and accepting with and
 * without the rights a call needs. They also check the back key being swallowed, refusing, the
 * automatic hang-up, and the one-key-match flag the screen sets when it closes.
 */
package com.project.haocai.voicechat.module.home.recommend.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Views.*;

import android.app.Fragment;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import apistub.ApiServer;
import com.blankj.utilcode.util.SPStaticUtils;
import com.netease.nimlib.sdk.NimHost;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.main.MainActivity;
import com.sylavex.lib.UserInfoManager;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class ReceiveMatchActivityTest {

    // 安琪 (nim1003) invites: MainActivity gets the IM notification and starts the screen
    private ReceiveMatchActivity invite(String token, String chatType) {
        ApiServer.start();
        ApiServer.reset();
        NimHost.reset();
        SPStaticUtils.clear();
        UserInfoManager.setUserToken(token);
        // Every media source gets a 60000 ms duration, so the shadow player can prepare and play
        // the ring instead of failing on an unknown source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Audio and camera permissions are granted up front, so neither screen stops to ask for
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.CAMERA");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This holds a JSON fragment that closes a key and opens a URL value. For example,
        // "fromUserAvatar" + img + "u1003.png" becomes the pair
        // "fromUserAvatar":"…/img/u1003.png".
        String img = "\":\"http://api.voicechat.example/img/";
        // actionType picks voiceChat or videoChat. voiceChatCost 8 is the figure that appears
        // later in the diamonds message.
        NimHost.deliverCustomNotification("{\"actionType\":\"" + chatType + "\",\"fromUserName\":\"安琪\",\"fromYunxinAccid\":\"nim1003\","
                + "\"fromUserAvatar" + img + "u1003.png\",\"voiceChatCost\":8,\"videoInfo\":{\"url\":\"http://api.voicechat.example/video/c1003.mp4\","
                + "\"firstFrameUrl" + img + "c1003.png\"}}");
        // MainActivity handles the notification on the main looper, so idling is needed before the
        // started Intent can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(chatType, intent.getStringExtra("chatType"));
        return Robolectric.buildActivity(ReceiveMatchActivity.class, intent).setup().get();
    }

    @Test
    public void anInviteRingsCountsDownAndAcceptingWithRightsCalls() {
        ReceiveMatchActivity a = invite("token-1001", "voiceChat");
        // The player is read by its field name, because the screen does not expose it.
        MediaPlayer ring = ReflectionHelpers.getField(a, "mediaPlayer");
        assertEquals(R.raw.avchat_connecting, shadowOf(ring).getSourceResId());
        assertTrue(ring.isPlaying() && ring.isLooping());
        assertEquals("安琪", text(a, R.id.tv_name));
        // The countdown starts at 45 seconds. Advancing the looper clock by 10 seconds brings it
        // to 35.
        assertEquals("45秒后未接听将自动挂断...", text(a, R.id.tv_rest_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("35秒后未接听将自动挂断...", text(a, R.id.tv_rest_time));

        a.findViewById(R.id.receive).performClick();
        Await.until(a::isFinishing);
        // Accepting first fetches account/detail for the inviter's yunxinAccid. Only then does it
        // start the call screen, with callType 1 for voice; video uses 2, as the last test shows.
        assertEquals("nim1003", ApiServer.lastRequest("account/detail").get("yunxinAccid"));
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals("com.netease.nim.avchatkit.activity.AVChatActivity", call.getComponent().getClassName());
        assertEquals("nim1003", call.getStringExtra("account"));
        assertEquals(1, call.getIntExtra("callType", 0));
    }

    @Test
    public void backIsSwallowedRefuseClosesAndAfter45SecondsItHangsUp() {
        ReceiveMatchActivity a = invite("token-1001", "voiceChat");
        // The one-key-match flag stays false while the invite is on screen and becomes true once
        // the screen closes.
        assertFalse(UserInfoManager.getIsShowOneKeyMatch());
        // A true return from onKeyDown means the back key is consumed, so back cannot dismiss the
        // invite.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        a.findViewById(R.id.refuse).performClick();
        assertTrue(a.isFinishing() && UserInfoManager.getIsShowOneKeyMatch());

        ReceiveMatchActivity b = invite("token-1001", "voiceChat");
        // After 44 seconds the screen is still open, and one more second closes it. This pins the
        // timeout to exactly 45 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(44));
        assertFalse(b.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(b.isFinishing() && UserInfoManager.getIsShowOneKeyMatch());
    }

    @Test
    public void withoutRightsAcceptingShowsTheRedirectDialogAndVideoNeedsVip() {
        // Each row holds a token, a chat type, the expected turnType and the expected message.
        // Token-1002 lacks diamonds for voice, and the message cites the cost of 8 from the
        // notification. Token-1001 lacks VIP for video.
        String[][] cases = {{"token-1002", "voiceChat", "2", "钻石不足，语音聊天每分钟需要8钻石"}, {"token-1001", "videoChat", "1", "开通VIP才能发起视频聊天"}};
        for (String[] c : cases) {
            ReceiveMatchActivity a = invite(c[0], c[1]);
            a.findViewById(R.id.receive).performClick();
            Await.until(() -> a.getFragmentManager().findFragmentByTag("") != null);
            Fragment dialog = a.getFragmentManager().findFragmentByTag("");
            assertEquals(c[2], dialog.getArguments().getString("turnType"));
            assertEquals(c[3], dialog.getArguments().getString("message"));
            // Without the needed rights the screen shows the dialog and stays open rather than
            // closing.
            assertFalse(a.isFinishing());
        }
        ReceiveMatchActivity a = invite("token-1001", "videoChat");
        // Once user 1001 has VIP on the server, the same video invite goes through.
        ApiServer.user(1001).addProperty("isVip", 1);
        a.findViewById(R.id.receive).performClick();
        Await.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("callType", 0));
    }
}

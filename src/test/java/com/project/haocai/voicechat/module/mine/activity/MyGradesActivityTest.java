/*
 * Opens the grades screen from the Mine tab as user 1001, after raising that user's experience to
 * 700 in the stub and setting the video-chat flag to 0. It then checks the level text, the
 * progress value, the beat percentage, the experience and the gap to the next level. It also
 * checks that the background image is hidden.
 */
package com.project.haocai.voicechat.module.mine.activity;

import static com.project.haocai.voicechat.module.mine.activity.Mine.*;
import static org.junit.Assert.*;
import static testsupport.Views.*;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import apistub.ApiServer;
import com.project.haocai.voicechat.R;
import com.sylavex.lib.UserInfoManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class MyGradesActivityTest {

    @Test
    public void gradesShowLevelProgressBeatAndExperience() {
        Intent intent = open("token-1001", R.id.tv_my_grades);
        ApiServer.user(1001).addProperty("experienceNum", 700); // 4 级（600 起），离 5 级差 300
        // The flag is set before the screen is built, and with it at 0 the background image is
        // expected to be gone.
        UserInfoManager.setIsShowVideoChat(0);
        MyGradesActivity a = Robolectric.buildActivity(MyGradesActivity.class, intent).setup().get();
        Await.until(() -> text(a, R.id.tv_level).equals("4"));
        assertEquals("Lv. 4", text(a, R.id.tv_user_level));
        assertEquals(40, ((ProgressBar) a.findViewById(R.id.pro_num)).getProgress()); // 4 / 10 级
        assertEquals("击败全国66%的用户", text(a, R.id.tv_beat)); // 9 人中 6 人经验更少
        assertEquals(" 700", text(a, R.id.tv_experienceNum));
        assertEquals(" 300", text(a, R.id.tv_upDiff));
        assertEquals(View.GONE, a.findViewById(R.id.img_bg_my_grades).getVisibility());
    }
}

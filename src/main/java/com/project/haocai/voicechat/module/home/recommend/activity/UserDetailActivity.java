/*
 * Profile page variant that adds a private-album fragment below the shared profile content. Its
 * static start helper routes either here or to the plain profile page, depending on sex.
 */
package com.project.haocai.voicechat.module.home.recommend.activity;

import android.os.Bundle;

import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.home.recommend.fragment.UserPrivateAlbumsFragment;

/**
 * 女用户资料页：资料 + 私密相册
 */
public class UserDetailActivity extends MaleUserDetailActivity {
    /**
     * Holds the most recently created instance until it is destroyed. If two instances exist,
     * destroying either one clears it.
     */
    public static UserDetailActivity sInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        // Added only on first creation; after recreation the fragment manager restores the
        // existing fragment, so adding again would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_user_albums, UserPrivateAlbumsFragment.newInstance()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sInstance = null;
    }

    /**
     * 按性别打开用户页：女(1)打开UserDetailActivity，其他打开MaleUserDetailActivity
     */
    public static void start(BaseActivity activity, int sex, int userId, String userName, String userAccid) {
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putString("userName", userName);
        bundle.putString("userAccid", userAccid);
        // Example: sex 1 opens UserDetailActivity, while 0, 2 or any other value opens
        // MaleUserDetailActivity, both with the same bundle.
        activity.startActivity(sex == 1 ? UserDetailActivity.class : MaleUserDetailActivity.class, bundle);
    }
}

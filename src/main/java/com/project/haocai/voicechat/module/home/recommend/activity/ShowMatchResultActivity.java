/*
 * Shows a matched user's avatar, name and an optional muted looping preview video over a looping
 * ringtone, and at once opens a message dialog carrying the account's video-chat right message and
 * redirect value. onCreate parses the "data" extra into a UserAccountInfo that initView and the
 * dialog both read, so that parse must come before setContentView and the dialog. Pausing stops
 * the ringtone and video, and onDestroy also releases the ringtone player. There is no timer or
 * back-key handling here, so the screen closes by the usual activity means.
 */
package com.project.haocai.voicechat.module.home.recommend.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.bean.UserAccountInfo;
import com.sylavex.lib.dialogFragment.MesaageDialogFragment;
import com.sylavex.lib.ui.CustomVideoView;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.sylavex.lib.util.ImageloaderUtil;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;

/**
 * 一键匹配-策略邀请 - 显示
 */
public class ShowMatchResultActivity extends BaseActivity {
    /**
     * Raw JSON from the intent extra, kept only to be parsed into mUserAccountInfo.
     */
    private String data;
    private MediaPlayer mediaPlayer;

    private HeadImageView headImageView;
    private TextView mTvName;
    private ImageView imgBgReceivePhone;


    private CustomVideoView mVvReceivePhone;

    private UserAccountInfo mUserAccountInfo;

    /**
     * Set to the most recently created instance in onCreate, cleared when it is destroyed.
     */
    public static ShowMatchResultActivity showMatchResultActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static is cleared again in onDestroy only if it still points at this instance.
        showMatchResultActivity = this;
        ScreenUtils.setFullScreen(this);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            data = bundle.getString("data");
            // Everything shown later (video, avatar, name, dialog text) comes from this parsed
            // account object.
            mUserAccountInfo = DataAnalysisUtil.jsonToBean(data, UserAccountInfo.class);
        }

        setContentView(R.layout.activity_show_match_result);
        // The dialog opens right after the layout is set, over the preview, using the video-chat
        // right message and its redirect value as text.
        MesaageDialogFragment dialogFragment = new MesaageDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", mUserAccountInfo.getVideoChatRightMsg());
        args.putString("turnType", mUserAccountInfo.getVideoChatRightRedirect() + "");
        dialogFragment.setArguments(args);
        dialogFragment.show(getFragmentManager(), "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume turns the one-key match flag off; this screen never turns it back on.
        UserInfoManager.setIsShowOneKeyMatch(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unlike the incoming-call screen, any pause stops the ringtone and video, with no
        // permission gate.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (mVvReceivePhone != null) {
            mVvReceivePhone.stopPlayback();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (showMatchResultActivity == this) {
            showMatchResultActivity = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // The ringtone player is released only on destroy.
            mediaPlayer.release();
        }
        if (mVvReceivePhone != null) {
            mVvReceivePhone.stopPlayback();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The connecting ringtone loops until the activity pauses or is destroyed.
        mediaPlayer = MediaPlayer.create(ShowMatchResultActivity.this, R.raw.avchat_connecting);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();

        // The preview is built only when the account's chat video has a URL; the cover shows the
        // first-frame image until playback starts.
        if (!TextUtils.isEmpty(mUserAccountInfo.getChatVideo().getUrl())) {
            imgBgReceivePhone = (ImageView) findViewById(R.id.img_bg_receive_phone);
            RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.avchat_call_bg);
            Glide.with(this).load(mUserAccountInfo.getChatVideo().getFirstFrameUrl())
                    .apply(requestOptions).into(imgBgReceivePhone);

            //视频
            mVvReceivePhone = (CustomVideoView) findViewById(R.id.vv_receive_phone);
            mVvReceivePhone.setVideoPath(mUserAccountInfo.getChatVideo().getUrl());
            mVvReceivePhone.seekTo(0);
            mVvReceivePhone.requestFocus();
            mVvReceivePhone.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // The preview plays muted and looping, and the cover is hidden only once the
                    // video is ready to start.
                    mediaPlayer.setVolume(0f, 0f);//静音
                    mediaPlayer.setLooping(true);//无限循环
                    //开始播放
                    mediaPlayer.start();//播放
                    imgBgReceivePhone.setVisibility(View.GONE);//隐藏封面

                    //调整比例
                    mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                        @Override
                        public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                            // The height is pinned to the screen and the width follows the video's
                            // ratio; a 720x1280 video on a 1920-pixel-tall screen gives a width of
                            // 1080.
                            int screenHeight = ScreenUtils.getAppScreenHeight();
                            float aspectRatio = (float) width / height;
                            //高固定，调整宽
                            int viewWidth = (int) (screenHeight * aspectRatio);
                            mVvReceivePhone.setMeasure(viewWidth, ScreenUtil.screenHeight);
                            mVvReceivePhone.requestLayout();
                        }
                    });

                }
            });

            mVvReceivePhone.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {//异常处理
                    // Returning true marks the error as handled; the video view is hidden, and the
                    // cover stays if playback never began.
                    mVvReceivePhone.stopPlayback();
                    mVvReceivePhone.setVisibility(View.GONE);
                    return true;
                }
            });
        }


        //头像
        headImageView = (HeadImageView) findViewById(R.id.img_icon);
        // Avatar and name are read from the chat fields of the parsed account.
        ImageloaderUtil.load(headImageView, mUserAccountInfo.getChatAvatar());
        //名字
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvName.setText(mUserAccountInfo.getChatName());
    }

    @Override
    public void initData() {
        super.initData();
    }

}

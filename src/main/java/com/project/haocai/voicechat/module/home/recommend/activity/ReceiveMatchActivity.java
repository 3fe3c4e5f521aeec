/*
 * Shows an incoming match invitation full screen, with the caller's avatar and name, a looping
 * ringtone, an optional muted looping preview video and a countdown text, and lets the user refuse
 * or accept it. onCreate parses the notice JSON and the call type from the intent extras, and
 * initView builds the screen from them. Accepting asks for microphone and camera permission, then
 * fetches the caller's account details. If the account holds the matching right, a voice or video
 * call starts through AVChatKit; otherwise a message dialog is shown. isDismiss is shared by
 * refuse, pause, destroy and a 45-second timeout that closes the screen on its own, and allowPause
 * keeps a pause from stopping the media until permission is granted.
 */
package com.project.haocai.voicechat.module.home.recommend.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.bean.UserAccountInfo;
import com.sylavex.lib.dialogFragment.MesaageDialogFragment;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.ui.CustomVideoView;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.sylavex.lib.util.ImageloaderUtil;
import com.sylavex.lib.util.L;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialog;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.home.recommend.bean.CustomSystemNoticeInfo;

import java.util.Map;

public class ReceiveMatchActivity extends BaseActivity {
    private LinearLayout mLlRefuse;
    private LinearLayout mLlReceive;
    private ImageView imgBgReceivePhone;
    private ImageView mImgReceive;
    private HeadImageView headImageView;
    private TextView mTvName;
    private TextView mTvVoiceChatCost;
    private TextView mTvRestTime;
    private CountDownTimer timer;

    private MediaPlayer mediaPlayer;

    private CustomVideoView mVvReceivePhone;

    private CustomSystemNoticeInfo mCustomSystemNoticeInfo;//推送通知
    private UserAccountInfo mUserAccountInfo;

    /**
     * Set by refuse, by a pause after permission was granted, and by onDestroy; the 45-second
     * runnable posted in onCreate checks it, so once it is true the timeout neither finishes the
     * activity nor switches the one-key match flag back on.
     */
    private boolean isDismiss = false;
    private String chatType = "";//来电类型--语音或视频
    /**
     * Only the permission callback changes this, so a pause before access is granted, such as
     * while the permission prompt is shown, leaves the ringtone, video and countdown running.
     */
    private boolean allowPause = false;//授权接听后，暂停时停止播放与倒计时

    /**
     * Set to the most recently created instance in onCreate, cleared when it is destroyed.
     */
    public static ReceiveMatchActivity receiveMatchActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveMatchActivity = this;
        // The one-key match flag stays off while this screen is up (onResume turns it off again),
        // and only refuse or the timeout turn it back on here.
        UserInfoManager.setIsShowOneKeyMatch(false);

        ScreenUtils.setFullScreen(this);
        // initView reads mCustomSystemNoticeInfo and chatType, so both are filled from the extras
        // before setContentView; "data" is the notice JSON and "chatType" is "voiceChat" or
        // "videoChat".
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            String data = bundle.getString("data");
            chatType = bundle.getString("chatType");
            mCustomSystemNoticeInfo = DataAnalysisUtil.jsonToBean(data, CustomSystemNoticeInfo.class);
            L.v("策略信接受内容：", data);
        }

        setContentView(R.layout.activity_receive_match);

        // Auto-hangup: 45 seconds after creation the screen closes itself unless it was already
        // refused, paused after accepting, or destroyed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDismiss) {
                    ReceiveMatchActivity.this.finish();
                    UserInfoManager.setIsShowOneKeyMatch(true);
                }
            }
        }, 45 * 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfoManager.setIsShowOneKeyMatch(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Before permission is granted, a pause keeps the ring and countdown going; after it, the
        // pause is taken as the call being handed on, so the media stops and the timeout is
        // disarmed.
        if (!allowPause) {
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (mVvReceivePhone != null) {
            mVvReceivePhone.stopPlayback();
        }
        if (timer != null) {
            timer.cancel();
        }
        isDismiss = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when the static still points at this instance, so a newer instance created
        // meanwhile keeps its reference.
        if (receiveMatchActivity == this) {
            receiveMatchActivity = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // The ringtone player is released only here; onPause just stops it.
            mediaPlayer.release();
        }
        if (mVvReceivePhone != null) {
            mVvReceivePhone.stopPlayback();
        }
        if (timer != null) {
            timer.cancel();
        }
        isDismiss = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed, so the screen is left only by refuse, a successful accept, or
        // the 45-second timeout.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The connecting ringtone loops until onPause (after permission) or onDestroy stops it.
        mediaPlayer = MediaPlayer.create(ReceiveMatchActivity.this, R.raw.avchat_connecting);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
        //视频封面
        if (!TextUtils.isEmpty(mCustomSystemNoticeInfo.getVideoInfo().getUrl())) {
            imgBgReceivePhone = (ImageView) findViewById(R.id.img_bg_receive_phone);
            RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.avchat_call_bg);
            // Glide shows the placeholder background until the first-frame image loads, so the
            // cover fills the screen while the video prepares.
            Glide.with(this).load(mCustomSystemNoticeInfo.getVideoInfo().getFirstFrameUrl())
                    .apply(requestOptions).into(imgBgReceivePhone);

            //视频
            mVvReceivePhone = (CustomVideoView) findViewById(R.id.vv_receive_phone);
            mVvReceivePhone.setVideoPath(mCustomSystemNoticeInfo.getVideoInfo().getUrl());
            mVvReceivePhone.seekTo(0);
            mVvReceivePhone.requestFocus();
            mVvReceivePhone.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // The preview is muted so that it does not cover the ringtone. The cover is
                    // hidden only once playback can start, which avoids a blank frame.
                    mediaPlayer.setVolume(0f, 0f);//静音
                    mediaPlayer.setLooping(true);//无限循环
                    //开始播放
                    mediaPlayer.start();//播放
                    imgBgReceivePhone.setVisibility(View.GONE);//隐藏封面

                    //调整比例
                    mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                        @Override
                        public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                            // The view's height is pinned to the screen and its width follows the
                            // video's ratio. For example, a 720x1280 video on a 1920-pixel-tall
                            // screen gives a ratio of 0.5625 and a width of 1080.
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
                    // Returning true marks the error as handled by this listener; the video view
                    // is hidden, and the cover image stays if playback never started.
                    mVvReceivePhone.stopPlayback();
                    mVvReceivePhone.setVisibility(View.GONE);
                    return true;
                }
            });
        }


        //头像
        headImageView = (HeadImageView) findViewById(R.id.img_icon);
        // Avatar and name come straight from the notice fields.
        ImageloaderUtil.load(headImageView, mCustomSystemNoticeInfo.getFromUserAvatar());
        //名字
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvName.setText(mCustomSystemNoticeInfo.getFromUserName());
        //语音消耗
        mTvVoiceChatCost = (TextView) findViewById(R.id.tv_voice_chat_cost);
        if (chatType.equals("voiceChat")) {
            if (mCustomSystemNoticeInfo.getVoiceChatCost() == 0) {
                mTvVoiceChatCost.setVisibility(View.GONE);
            } else {
                mTvVoiceChatCost.setVisibility(View.VISIBLE);
                mTvVoiceChatCost.setText(mCustomSystemNoticeInfo.getVoiceChatCost() + "钻石/分钟");
            }

        } else if (chatType.equals("videoChat")) {
            if (mCustomSystemNoticeInfo.getVideoChatCost() == 0) {
                mTvVoiceChatCost.setVisibility(View.GONE);
            } else {
                mTvVoiceChatCost.setVisibility(View.VISIBLE);
                mTvVoiceChatCost.setText(mCustomSystemNoticeInfo.getVideoChatCost() + "钻石/分钟");
            }
        }
        mTvVoiceChatCost.setVisibility(View.GONE);

        //拒绝按钮
        mLlRefuse = (LinearLayout) findViewById(R.id.refuse);
        mLlRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing sets isDismiss so the pending timeout does nothing later, and turns the
                // one-key match flag back on, as the timeout would.
                ReceiveMatchActivity.this.finish();
                isDismiss = true;
                UserInfoManager.setIsShowOneKeyMatch(true);
            }
        });

        mLlReceive = (LinearLayout) findViewById(R.id.receive);
        mLlReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both microphone and camera are requested for either call type; the account
                // lookup starts only when both are granted.
                PermissionUtils.permission("android.permission.RECORD_AUDIO", "android.permission.CAMERA")
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                // From here on a pause counts as leaving for the call, see
                                // onPause.
                                allowPause = true;
                                getUserAccountData();
                            }

                            @Override
                            public void onDenied() {
                                // On denial the screen stays and its media keeps running; the
                                // dialog's confirm button opens the app's system settings page,
                                // and cancel does nothing.
                                allowPause = false;
                                EasyAlertDialog dialog = EasyAlertDialogHelper.createOkCancelDiolag(ReceiveMatchActivity.this, "提示", "App需要访问麦克风和相机权限才能正常使用", "去设置", "取消", true,
                                        new EasyAlertDialogHelper.OnDialogActionListener() {

                                            @Override
                                            public void doCancelAction() {

                                            }

                                            @Override
                                            public void doOkAction() {
                                                PermissionUtils.launchAppDetailsSettings();
                                            }
                                        });
                                dialog.show();
                            }
                        }).request();
            }
        });

        mImgReceive = (ImageView) findViewById(R.id.img_receive);
        //加载动画-缩放
        Animation scaleAnimation = AnimationUtils.loadAnimation(ReceiveMatchActivity.this, R.anim.scale);
        //开始动画
        mImgReceive.startAnimation(scaleAnimation);

        //倒计时
        mTvRestTime = (TextView) findViewById(R.id.tv_rest_time);
        // The countdown only drives the text; closing the screen is done by the 45-second runnable
        // in onCreate. With 46 seconds and 1-second ticks, the first tick shows about 45 seconds.
        timer = new CountDownTimer(46 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //剩余时间显示
                int secondsLeft = (int) millisUntilFinished / 1000;
                mTvRestTime.setText(secondsLeft + "秒后未接听将自动挂断...");
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }

    /**
     * 获取用户账户信息
     */
    private void getUserAccountData() {
        String url = "http://api.voicechat.example/v1/account/detail";

        Map<String, String> map = new ArrayMap<>();
        // The account is looked up by the caller's yunxinAccid from the notice, and the call is
        // later placed to that same id.
        map.put("yunxinAccid", mCustomSystemNoticeInfo.getFromYunxinAccid());//用户

        NetRequestUtils.netRequest(ReceiveMatchActivity.this, map, url, new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                mUserAccountInfo = DataAnalysisUtil.jsonToBean(result, UserAccountInfo.class);
                // An unparsable response ends the accept silently; the screen stays, and the
                // receive button can be tapped again.
                if (mUserAccountInfo == null) {
                    return;
                }
                if (chatType.equals("voiceChat")) {//语音
                    outgoingCallVoice();

                } else if (chatType.equals("videoChat")) {//视频
                    outgoingCallVideo();
                }
            }

            @Override
            public void onFail(String errorCode, String info) {
            }
        });
    }

    /**
     * 语音
     */
    private void outgoingCallVoice() {
        // Without the voice right, the account's message and redirect value go to a message
        // dialog, and the screen stays open.
        if (!mUserAccountInfo.isVoiceChatRight()) {//无权限
            MesaageDialogFragment mesaageDialogFragment = new MesaageDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("message", mUserAccountInfo.getVoiceChatRightMsg());
            bundle.putString("turnType", mUserAccountInfo.getVoiceChatRightRedirect() + "");
            mesaageDialogFragment.setArguments(bundle);
            mesaageDialogFragment.show(getFragmentManager(), "");
            return;
        }

        // The activity finishes before the call starts, so onPause and onDestroy stop the ringtone
        // and countdown.
        finish();

        // 通话类型 1：语音
        AVChatKit.outgoingCall(ReceiveMatchActivity.this, mCustomSystemNoticeInfo.getFromYunxinAccid(), mCustomSystemNoticeInfo.getFromUserName(), 1, 1);
    }

    /**
     * 视频
     */
    private void outgoingCallVideo() {
        // Same check as for voice but on the video right, message and redirect; with the right
        // present, a type-2 call is started to the caller.
        if (!mUserAccountInfo.isVideoChatRight()) {//无权限
            MesaageDialogFragment mesaageDialogFragment = new MesaageDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("message", mUserAccountInfo.getVideoChatRightMsg());
            bundle.putString("turnType", mUserAccountInfo.getVideoChatRightRedirect() + "");
            mesaageDialogFragment.setArguments(bundle);
            mesaageDialogFragment.show(getFragmentManager(), "");
            return;
        }

        // 通话类型 2：视频
        AVChatKit.outgoingCall(ReceiveMatchActivity.this, mCustomSystemNoticeInfo.getFromYunxinAccid(), mCustomSystemNoticeInfo.getFromUserName(), 2, 1);

    }

    @Override
    public void initData() {
        super.initData();
    }
}

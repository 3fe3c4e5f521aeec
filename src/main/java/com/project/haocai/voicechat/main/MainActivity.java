package com.project.haocai.voicechat.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.event.ReceiveMatchEvent;
import com.sylavex.lib.event.ShowInputEvent;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.AppInfo;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.sylavex.lib.util.L;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.discovery.DynamicFragment;
import com.project.haocai.voicechat.module.discovery.bean.VideoMessageEvent;
import com.project.haocai.voicechat.module.discovery.fragment.DiscoveryFragment;
import com.project.haocai.voicechat.module.discovery.fragment.HotVideoFragment;
import com.project.haocai.voicechat.module.discovery.fragment.SmallVideoFragment;
import com.project.haocai.voicechat.module.home.nearby.fragment.NearbyFragment;
import com.project.haocai.voicechat.module.home.recommend.activity.ReceiveMatchActivity;
import com.project.haocai.voicechat.module.home.recommend.activity.UserDetailActivity;
import com.project.haocai.voicechat.module.home.recommend.bean.CustomSystemNoticeInfo;
import com.project.haocai.voicechat.module.home.recommend.bean.PictureMessageEvent;
import com.bridario.module_eleventh.home.fragment.EleventhVoiceChatFragment;
import com.project.haocai.voicechat.module.initial.InitialActivity;
import com.project.haocai.voicechat.module.message.fragment.MessageFragment;
import com.project.haocai.voicechat.module.message.fragment.VoiceChatFragment;
import com.project.haocai.voicechat.module.mine.MineFragment;
import com.project.haocai.voicechat.support.nimConfig.SessionHelper;
import com.project.haocai.voicechat.support.ui.topTab.fragment.TopTabFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 主界面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    //状态可视
    private int appStaus = 1;
    private CountDownTimer timer;
    //状态栏
    private RelativeLayout mRbHome, mRbDiscovery, mRbMessage, mRbMine;
    private TextView mTvHome, mTvDiscovery, mTvMessage, mTvMine, mTvMessageUnread;
    private ImageView mIvHome, mIvDiscovery, mIvMessage, mIvMine;
    private int mCurrentIndex;
    private long clickTime = 0;
    private List<Fragment> mFragments;
    //送礼物Toast
    private Toast mGiftToast;
    private ImageView mGiftUserIcon, mGiftIcon;
    //新消息显示Toast
    private RelativeLayout mRlNewMsg;
    private Toast mNewMsgToast;
    private ImageView mNewMsgIcon;
    private TextView mNewMsgName, mNewMsgContent;
    private TextView mNewMsgAge, mNewMsgLevel;
    //全局是否获取当前敏感词库
    private boolean isGetBadWords = true;
    //消息监听相关
    private CustomSystemNoticeInfo mCustomSystemNoticeInfo;
    private Observer<CustomNotification> customNotificationObserver;
    private Observer<List<RecentContact>> recentContactObserver;
    private Observer<List<IMMessage>> incomingMessageObserver;
    private Observer<StatusCode> loginStatusObserver;
    //App前后台状态监听
    private Utils.OnAppStatusChangedListener mAppStatusListener;

    public static MainActivity mainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainActivity = MainActivity.this;
        registerAppStatus();
        registerAppTimer();
        registerRecentContact();
        registerNewMessage();
        registerUserLoginStatus();
        registCustomSystemtNotice();
        setUnreadMessage();
        EventBus.getDefault().register(this);
        isGetBadWordData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ReceiveMatchEvent event) {
        if (ReceiveMatchActivity.receiveMatchActivity != null) {
            ReceiveMatchActivity.receiveMatchActivity.finish();
            UserInfoManager.setIsShowOneKeyMatch(false);
        }
        if (mNewMsgToast != null && event.getContent().equals("cancelNewToast")) {
            mNewMsgToast.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UserInfoManager.setIsShowNewMsgToast(false);
        if (mNewMsgToast != null) {
            mNewMsgToast.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfoManager.setIsShowNewMsgToast(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        AppUtils.unregisterAppStatusChangedListener(mAppStatusListener);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, false);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(loginStatusObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRbHome = findViewById(R.id.rb_home);
        mRbDiscovery = findViewById(R.id.rb_discovery);
        mRbMessage = findViewById(R.id.rb_message);
        mRbMine = findViewById(R.id.rb_mine);
        mTvHome = findViewById(R.id.tv_home);
        mTvDiscovery = findViewById(R.id.tv_discovery);
        mTvMessage = findViewById(R.id.tv_message);
        mTvMine = findViewById(R.id.tv_min);
        mIvHome = findViewById(R.id.ivg_home);
        mIvDiscovery = findViewById(R.id.ivg_discovery);
        mIvMessage = findViewById(R.id.ivg_message);
        mIvMine = findViewById(R.id.ivg_mine);
        mTvMessageUnread = findViewById(R.id.tv_message_unread);
        mGiftToast = new Toast(this);
        mGiftToast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        mGiftToast.setDuration(Toast.LENGTH_LONG);
        mNewMsgToast = new Toast(this);
        mNewMsgToast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        mNewMsgToast.setDuration(Toast.LENGTH_LONG);
    }

    @Override
    public void initData() {
        initFragments();
        switchFragments(0);
        mRbHome.setSelected(true);
        UserInfoManager.setIsShowOneKeyMatch(true);
        UserInfoManager.setIsAutoAnswerPhone(false);
        UserInfoManager.setIsShowNewMsgToast(true);
    }

    private void isGetBadWordData() {
        //如果存储的时间戳为空，或为null,
        if (TextUtils.isEmpty(UserInfoManager.getOldTimeStamp()) || UserInfoManager.getOldTimeStamp() == null) {
            UserInfoManager.setOldTimeStamp(AppInfo.getCurTimeStamp());
            isGetBadWords = true;
            getBadWordData();
        } else {//不为空，判断旧的时间戳与当前时间戳大小
            //本地时间戳
            int localTimeStamp = Integer.valueOf(UserInfoManager.getOldTimeStamp());
            //服务时间戳
            int serverTimeStamp = Integer.valueOf(AppInfo.getCurTimeStamp());
            long timeS = serverTimeStamp - localTimeStamp;
            if (timeS >= 60 * 60 * 24 * 7) {
                //将最新获取请求的时间戳保存到本地
                UserInfoManager.setOldTimeStamp(AppInfo.getCurTimeStamp());
                isGetBadWords = true;
            } else {
                isGetBadWords = false;
            }
            if (isGetBadWords) {
                getBadWordData();
            }
        }
    }


    private void getBadWordData() {
        String url = "https://api.voicechat.example/v1/init/getBadWordData";
        NetRequestUtils.netRequest(this, null, url, new NetResultCallback() {
            @Override
            public void onSuccess(String response) {

                UserInfoManager.setBadWords(response);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                UserInfoManager.setOldTimeStamp("");

            }
        });
    }

    /**
     * 用来显示消息界面的未读消息
     */
    public void setUnreadMessage() {
        int count = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        setUnreadMessage(count);
    }

    /**
     * 根据未读消息的具体值设置未读消息的显示
     *
     * @param count 未读消息总数
     */
    public void setUnreadMessage(int count) {
        if (count == 0) {
            mTvMessageUnread.setVisibility(View.GONE);
        } else {
            mTvMessageUnread.setVisibility(View.VISIBLE);
            String messageContentText = "";
            if (count > 99) {
                messageContentText = "99+";
            } else {
                messageContentText = "" + count;
            }
            mTvMessageUnread.setText(messageContentText);
        }
    }

    @Override
    public void setListener() {
        mRbHome.setOnClickListener(this);
        mRbDiscovery.setOnClickListener(this);
        mRbMessage.setOnClickListener(this);
        mRbMine.setOnClickListener(this);
    }

    /**
     * 点击下方自定义导航栏切换相应的Fragment
     *
     * @param currentIndex 切换到的Fragment的下标
     */
    public void switchFragments(int currentIndex) {
        Fragment to = mFragments.get(currentIndex);
        //如果点击的是当前Fragment，不响应
        if (currentIndex != 0 && currentIndex == mCurrentIndex) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        //如果当前Fragment没有隐藏则隐藏
        if (!mFragments.get(mCurrentIndex).isHidden()) {
            transaction.hide(mFragments.get(mCurrentIndex));
        }
        if (!to.isAdded()) {//如果没有添加

            transaction.add(R.id.fl_container, to, to.getClass().getSimpleName());
            transaction.show(to);


        } else {
            //如果已经添加就显示
            transaction.show(to);
        }
        transaction.commit();
        //更新当前fragment的下标
        mCurrentIndex = currentIndex;
    }

    private void initFragments() {
        mFragments = new ArrayList<>();
        //构建mFragments
        List<Fragment> homeFragments = new ArrayList<>();
        homeFragments.add(NearbyFragment.newInstance());
        homeFragments.add(EleventhVoiceChatFragment.newInstance());
        List<String> homeTitles = new ArrayList<>();
        if (UserInfoManager.getIsAnchor() == 1) {
            homeTitles.add("最新注册");
            homeTitles.add("钻石最多");
        } else {
            homeTitles.add("附近");
            homeTitles.add("推荐");
        }
        mFragments.add(TopTabFragment.newInstance(homeFragments, homeTitles, 0, false));

        List<Fragment> discoveryFragments = new ArrayList<>();
        List<String> discoveryTitles = new ArrayList<>();
        if (UserInfoManager.getIsShowVideoChat() == 1) {
            discoveryFragments.add(HotVideoFragment.newInstance());
            discoveryFragments.add(SmallVideoFragment.newInstance());
            discoveryFragments.add(DynamicFragment.newInstance());
            discoveryTitles.add("热门推荐");
            discoveryTitles.add("私密专区");
            discoveryTitles.add("两性问答");
        } else {
            discoveryFragments.add(DynamicFragment.newInstance());
            discoveryTitles.add("动态广场");
        }

        mFragments.add(DiscoveryFragment.newInstance(discoveryFragments, discoveryTitles, 0));
        List<Fragment> messageFragments = new ArrayList<>();
        messageFragments.add(MessageFragment.newInstance());
        messageFragments.add(VoiceChatFragment.newInstance());
        List<String> messageTitles = new ArrayList<>();
        messageTitles.add("消息");
        messageTitles.add("通话");
        mFragments.add(TopTabFragment.newInstance(messageFragments, messageTitles, 0, true));
        mFragments.add(MineFragment.newInstance());
    }

    @Override
    public void onClick(View v) {
        UserInfoManager.setIsAutoAnswerPhone(false);
        UserInfoManager.setIsShowOneKeyMatch(true);
        EventBus.getDefault().post(new VideoMessageEvent());
        UserInfoManager.setIsShowNewMsgToast(true);
        switch (v.getId()) {
            case R.id.rb_discovery:
                //发现小视频
                switchFragments(1);
                mRbHome.setSelected(false);
                mRbDiscovery.setSelected(true);
                mRbMessage.setSelected(false);
                mRbMine.setSelected(false);
                mTvHome.setTextColor(ContextCompat.getColor(this, R.color.color_tab_normal));
                mTvDiscovery.setTextColor(ContextCompat.getColor(this, R.color.color_tab_selected));
                mTvMessage.setTextColor(ContextCompat.getColor(this, R.color.color_tab_normal));
                mTvMine.setTextColor(ContextCompat.getColor(this, R.color.color_tab_normal));
                break;
            case R.id.rb_home:
                //首页
                switchFragments(0);
                mRbHome.setSelected(true);
                mRbDiscovery.setSelected(false);
                mRbMessage.setSelected(false);
                mRbMine.setSelected(false);
                mTvHome.setTextColor(ContextCompat.getColor(this, R.color.color_tab_selected));
                mTvDiscovery.setTextColor(ContextCompat.getColor(this, R.color.color_tab_normal));
                mTvMessage.setTextColor(ContextCompat.getColor(this, R.color.color_tab_normal));
                mTvMine.setTextColor(ContextCompat.getColor(this, R.color.color_tab_normal));
                break;
            case R.id.rb_message:
                //消息
                switchFragments(2);
                mRbHome.setSelected(false);
                mRbDiscovery.setSelected(false);
                mRbMessage.setSelected(true);
                mRbMine.setSelected(false);
                mTvHome.setTextColor(ContextCompat.getColor(this, R.color.color_tab_normal));
                mTvDiscovery.setTextColor(ContextCompat.getColor(this, R.color.color_tab_normal));
                mTvMessage.setTextColor(ContextCompat.getColor(this, R.color.color_tab_selected));
                mTvMine.setTextColor(ContextCompat.getColor(this, R.color.color_tab_normal));
                break;
            case R.id.rb_mine:
                //个人信息
                switchFragments(3);
                mRbHome.setSelected(false);
                mRbDiscovery.setSelected(false);
                mRbMessage.setSelected(false);
                mRbMine.setSelected(true);
                mTvHome.setTextColor(ContextCompat.getColor(this, R.color.color_tab_normal));
                mTvDiscovery.setTextColor(ContextCompat.getColor(this, R.color.color_tab_normal));
                mTvMessage.setTextColor(ContextCompat.getColor(this, R.color.color_tab_normal));
                mTvMine.setTextColor(ContextCompat.getColor(this, R.color.color_tab_selected));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听处理手机的back类
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        if ((System.currentTimeMillis() - clickTime) > 2000) {
            ToastUtils.showLong("再按一次退出程序");
            clickTime = System.currentTimeMillis();
        } else {
            finish();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, 500);
        }
    }


    private void registerAppStatus() {
        //注册App前后台状态监听
        mAppStatusListener = new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground(Activity activity) {
                appStaus = 1;
                L.v("appStaus", "切换到前台");
                sendAppStatusToServer();
            }

            @Override
            public void onBackground(Activity activity) {
                appStaus = 2;
                L.v("appStaus", "切换到后台");
                sendAppStatusToServer();
            }
        };
        AppUtils.registerAppStatusChangedListener(mAppStatusListener);
    }

    private void registerAppTimer() {
        //间隔30秒发送一次状态（可见或不可见）给服务器
        timer = new CountDownTimer(60 * 60 * 24 * 1000, 30 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                L.v("当前appStaus:", appStaus + "");
                sendAppStatusToServer();
            }

            @Override
            public void onFinish() {
                timer.cancel();
                timer.start();
            }
        }.start();
    }

    /**
     * 发送是否可见状态给服务端
     */
    private void sendAppStatusToServer() {
        Map<String, String> params = new ArrayMap<>();
        params.put("status", appStaus + "");
        L.v("/syncAppStatus", appStaus + "");
        NetRequestUtils.netRequest(MainActivity.this, params, "https://api.voicechat.example/v1/user/syncAppStatus", new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
            }
        });
    }

    /**
     * 注册自定义系统通知
     */
    private void registCustomSystemtNotice() {
        //注册自定义消息的监听
        customNotificationObserver = new Observer<CustomNotification>() {
            @Override
            public void onEvent(final CustomNotification customNotification) {
                try {
                    L.v("getCustomSystemtNotice", customNotification.getContent());
                    mCustomSystemNoticeInfo = DataAnalysisUtil.jsonToBean(customNotification.getContent(), CustomSystemNoticeInfo.class);
                    if (mCustomSystemNoticeInfo == null) {
                        return;
                    }
                    //接收到视频或语音通知
                    if (mCustomSystemNoticeInfo.getActionType().equals("voiceChat") || mCustomSystemNoticeInfo.getActionType().equals("videoChat")) {
                        //判断是否允许弹出一键匹配
                        if (!UserInfoManager.getIsShowOneKeyMatch()) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("data", customNotification.getContent());
                        bundle.putString("chatType", mCustomSystemNoticeInfo.getActionType());
                        startActivity(ReceiveMatchActivity.class, bundle);
                    }
                } catch (Exception e) {

                }
            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, true);
    }

    private void registerRecentContact() {
        recentContactObserver = new Observer<List<RecentContact>>() {
            @Override
            public void onEvent(List<RecentContact> messages) {
                setUnreadMessage();

            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, true);
    }

    private void registerNewMessage() {
        //监听在线的单聊消息
        incomingMessageObserver = new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> messages) {
                try {
                    for (IMMessage imMessage : messages) {
                        if (imMessage == null) {
                            continue;
                        }
                        if (imMessage.getRemoteExtension() == null) {
                            continue;
                        }
                        if (imMessage.getMsgType() == MsgTypeEnum.text || imMessage.getMsgType() == MsgTypeEnum.image || imMessage.getMsgType() == MsgTypeEnum.audio) {
                            showNewMessageToast(imMessage);
                            break;
                        }
                        //判断是否是礼物消息
                        if (imMessage.getRemoteExtension().get("messageType").equals("gift")) {
                            if (imMessage.getMsgType() == MsgTypeEnum.image) {
                                showGiftToast(imMessage);
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
    }

    /**
     * 显示送礼物消息
     *
     * @param imMessage 接收的消息
     */
    public void showGiftToast(final IMMessage imMessage) {
        if (!UserInfoManager.getIsShowGiftToast()) {
            return;
        }
        String userIcon = imMessage.getRemoteExtension().get("userIcon") + "";
        String giftIcon = imMessage.getRemoteExtension().get("giftIcon") + "";
        View view = getLayoutInflater().inflate(R.layout.toast_gfit_message, null);
        mGiftUserIcon = view.findViewById(R.id.img_user_icon);
        Glide.with(AVChatActivity.avChatActivity).load(userIcon).into(mGiftUserIcon);
        mGiftIcon = view.findViewById(R.id.img_gift_icon);
        Glide.with(AVChatActivity.avChatActivity).load(giftIcon).into(mGiftIcon);
        mGiftToast.setView(view);
        mGiftToast.show();
    }

    /**
     * 显示新消息
     *
     * @param imMessage 接收的消息
     */
    public void showNewMessageToast(final IMMessage imMessage) {
        if (!UserInfoManager.getIsShowNewMsgToast()) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.toast_new_message, null);
        mRlNewMsg = view.findViewById(R.id.rl_new_msg);
        mRlNewMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNewMsgToast.cancel();
                EventBus.getDefault().postSticky(new ShowInputEvent(false));
                UserInfoManager.setIsChattingName(imMessage.getFromNick());
                SessionHelper.startP2PSession(MainActivity.this, imMessage.getFromAccount());
            }
        });
        mNewMsgIcon = view.findViewById(R.id.img_icon);
        String userIcon = (String) imMessage.getRemoteExtension().get("userAvatar");
        if (UserDetailActivity.sInstance != null) {
            Glide.with(UserDetailActivity.sInstance).load(userIcon).into(mNewMsgIcon);
        } else {
            Glide.with(this).load(userIcon).into(mNewMsgIcon);
        }
        mNewMsgName = view.findViewById(R.id.tv_name);
        mNewMsgName.setText(imMessage.getFromNick());
        mNewMsgContent = view.findViewById(R.id.tv_content);
        if (imMessage.getMsgType() == MsgTypeEnum.text) {
            mNewMsgContent.setText(imMessage.getContent());
        } else if (imMessage.getMsgType() == MsgTypeEnum.image) {
            mNewMsgContent.setText("美女给你发来一张福利照片");
        } else if (imMessage.getMsgType() == MsgTypeEnum.audio) {
            mNewMsgContent.setText("美女给你发来一条语音消息");
        }
        mNewMsgAge = view.findViewById(R.id.tv_age);
        String age = imMessage.getRemoteExtension().get("userAge") + "";
        mNewMsgAge.setText("  " + age);
        mNewMsgLevel = view.findViewById(R.id.tv_user_level);
        String level = imMessage.getRemoteExtension().get("userLevel") + "";
        mNewMsgLevel.setText("Lv." + level);
        mNewMsgToast.setView(view);
        try {
            //通过反射修改Toast窗口的flags，使其可以响应点击
            Object tn = getField(mNewMsgToast, "mTN");
            if (tn != null) {
                Object tnParams = getField(tn, "mParams");
                if (tnParams != null && tnParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) tnParams;
                    params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        mNewMsgToast.show();
    }

    private static Object getField(Object object, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Field field = object.getClass().getDeclaredField(fieldName);
        if (field != null) {
            field.setAccessible(true);
            return field.get(object);
        }
        return null;
    }

    private void registerUserLoginStatus() {
        //注册一个监听，用于监听当前用户的登陆状态
        loginStatusObserver = new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode status) {
                L.v("当前状态是status", "当前状态是：" + status);
                if (status == StatusCode.KICKOUT || status == StatusCode.KICK_BY_OTHER_CLIENT || status == StatusCode.FORBIDDEN || status == StatusCode.VER_ERROR || status == StatusCode.PWD_ERROR) {
                    ToastUtils.showLong("登录连接失败，请重新登录");
                    logout();
                }
            }
        };
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(loginStatusObserver, true);
    }

    private void logout() {
        UserInfoManager.removeAllData();
        NIMClient.getService(AuthService.class).logout();
        NimUIKit.logout();
        startActivity(InitialActivity.class);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> resultPicList = PictureSelector.obtainMultipleResult(data);
            //将所选图片的List传递回首页
            EventBus.getDefault().post(new PictureMessageEvent(resultPicList));
        }

    }
}

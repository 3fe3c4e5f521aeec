/*
 * Shows a pop-up banner for incoming chat messages. Each constructed view registers a
 * receive-message observer with the NIM SDK and passes every text, image, audio or location
 * message to showNewMessage. That method inflates a fresh banner and fills it from the sender nick
 * and from the remote extension, parsed into a TipInfo. When no banner is up, it adds the banner
 * to the activity's decor view and animates it in and out. The toastShowing flag is shared by
 * animateToast and removeFromDecor and decides whether a new banner may appear.
 */
package com.sylavex.lib.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.TipInfo;
import com.gcssloop.widget.RCImageView;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

import unnamed.ImageUtils;
import unnamed.JsonUtils;
import unnamed.LogUtils;
import unnamed.MessageUtils;
import unnamed.NewMsgSwitch;
import unnamed.R;

public class NewMessageView extends RelativeLayout {

    private BaseActivity activity;
    private RelativeLayout rootLayout;
    private RCImageView avatarView;
    private TextView nameView;
    private TextView contentView;
    private TextView ageView;
    /**
     * "0" means no banner is attached and "1" means one is on the decor view; animateToast sets
     * "1", and removeFromDecor sets "0" only after it has actually removed a view.
     */
    private String toastShowing = "0";

    public NewMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast requires the hosting context to be a BaseActivity, otherwise construction
        // throws ClassCastException; the activity supplies the layout inflater and the window
        // decor view used later.
        activity = (BaseActivity) context;
        inflate(context, R.layout.new_messagee_view, this);
        registerObserver();
    }

    public NewMessageView(Context context) {
        this(context, null);
    }

    private Observer<List<IMMessage>> messageObserver;

    //消息监听
    private void registerObserver() {
        messageObserver = new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> messages) {
                handleMessages(messages);
            }

            public void handleMessages(List<IMMessage> messages) {
                // Any exception thrown while handling the batch is caught here, which also stops
                // processing of the messages after the one that threw.
                try {
                    LogUtils.d("size:", "size:" + messages.size());
                    for (IMMessage message : messages) {
                        // A null message, or one without an extension, nick or account, is skipped.
                        if (message==null){
                            continue;
                        }
                        if (message.getRemoteExtension() == null || message.getFromNick() == null || TextUtils.isEmpty(message.getFromNick())
                            ||message.getFromAccount()==null||TextUtils.isEmpty(message.getFromAccount())) {
                            continue;
                        }
                        if (message.getMsgType() == MsgTypeEnum.text || message.getMsgType() == MsgTypeEnum.image || message.getMsgType()==MsgTypeEnum.audio
                            || message.getMsgType()==MsgTypeEnum.location) {
                            showNewMessage(message);
                        }
                    }
                } catch (Exception e) {

                }
            }
        };
        // The observer is registered from the constructor, so each inflated instance adds its own
        // and removes it when it leaves the window.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering needs the same observer instance that was registered, which is why it is
        // kept in a field.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, false);
    }

    /**
     * 显示一个拉起气泡动画
     */
    public void showNewMessage(final IMMessage message) {
        if (!NewMsgSwitch.isEnabled()) {
            return;
        }
        // The extension map is serialized to JSON and parsed back as TipInfo to read the avatar
        // URL and age.
        String jsonInString = new Gson().toJson(message.getRemoteExtension());
        TipInfo messageModel = JsonUtils.fromJson(jsonInString, TipInfo.class);
        String url = messageModel.getUserAvatar();
        // Each call inflates a brand-new banner and repoints the view fields at it, so the fields
        // always refer to the latest banner, even one that is never shown.
        View toastView = activity.getLayoutInflater().inflate(R.layout.toast_new_message, null);
        rootLayout = (RelativeLayout) toastView.findViewById(R.id.rl_new_msg);
        // An empty listener makes the banner clickable, so taps on it are consumed instead of
        // reaching the activity content underneath.
        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        avatarView = (RCImageView) toastView.findViewById(R.id.img_icon);
        ImageUtils.loadAvatar(avatarView, url);
        nameView = (TextView) toastView.findViewById(R.id.tv_name);
        nameView.setText(message.getFromNick());
        contentView = (TextView) toastView.findViewById(R.id.tv_content);
        if (message.getMsgType()==MsgTypeEnum.text) {
            contentView.setText(MessageUtils.getText(message));
        } else if (message.getMsgType()==MsgTypeEnum.image) {
            // A gift is an image message whose extension has messageType equal to "gift"; its
            // giftName value is appended to the text.
            if (message.getRemoteExtension() != null && message.getRemoteExtension().get("messageType") != null && message.getRemoteExtension().get("messageType").equals("gift")) {
                contentView.setText("对方送给你一个" + message.getRemoteExtension().get("giftName"));
            } else {
                contentView.setText("对方给你发来一张照片");
            }
        }else if (message.getMsgType()==MsgTypeEnum.audio){
            contentView.setText("对方给你发来一条语音消息");
        }else if (message.getMsgType()==MsgTypeEnum.location){
            contentView.setText("对方给你发来一条位置消息");
        }
        ageView = (TextView) toastView.findViewById(R.id.tv_age);
        if (messageModel.getUserAge() != null) {
            ageView.setVisibility(VISIBLE);
            ageView.setText("" + messageModel.getUserAge());
        } else {
            ageView.setVisibility(GONE);
        }
        // A message that arrives while a banner is up is not shown and not queued; its inflated
        // view is discarded.
        if (toastShowing.equals("0")) {
            animateToast(toastView);
        }
    }

    @SuppressLint("InflateParams")
    private void animateToast(final View view) {
        toastShowing = "1";
        // animator1 slides the view 80 dp up out of place, and animator2 slides it from 80 dp
        // above down into place.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationY", 0, -dpToPx(80)).setDuration(500);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "translationY", -dpToPx(80), 0).setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();
        // Both after calls apply to animator1, so animator2 starts at once, and animator1 waits
        // for animator2 to end and for 3000 ms to pass: slide in over 0–500 ms, hold, slide out
        // over 3000–3500 ms, then the set ends.
        animatorSet.play(animator1).after(animator2).after(3000);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removing the view at the end clears toastShowing, so the next message can show a
                // banner.
                removeFromDecor(view);
            }
        });
        // Attaching to the decor view before starting makes the banner overlay the whole window
        // content.
        addToDecor(view);
        animatorSet.start();
    }

    private int dpToPx(int dp) {
        // Uses the system display density, e.g. 80 dp at density 3.0 gives 240 px; the cast drops
        // any fraction.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * displayMetrics.density);
    }

    public void addToDecor(View content) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(content);
    }

    public void removeFromDecor(View content) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The index check turns a second removal, or the removal of a view never added, into a
        // no-op that leaves toastShowing unchanged.
        int idx = decor.indexOfChild(content);
        if (idx != -1) {
            decor.removeView(content);
            toastShowing = "0";
        }
    }
}

/*
 * Drives one reusable in-app banner for an incoming chat message. showToast fills the already
 * inflated views from the message and its remote extension, slides the banner down from the top
 * and schedules a hide three seconds later. Tapping it hides it at once and opens the sender's
 * chat. The clicked flag and the shownCount counter are shared by showToast, the tap listener and
 * the delayed runnable, and together they decide whether a pending auto-hide still applies.
 */
package com.sylavex.lib.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavex.lib.bean.TipInfo;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import unnamed.AnimDirection;
import unnamed.AnimUtils;
import unnamed.ChatUtils;
import unnamed.ImageUtils;
import unnamed.JsonUtils;
import unnamed.MessageUtils;
import unnamed.NewMsgSwitch;
import unnamed.R;
import unnamed.ResourceUtils;

public class NewMsgToastView extends RelativeLayout {

    private View rootView;
    private RelativeLayout container;
    private ImageView avatarView;
    private TextView nameView;
    private TextView contentView;
    private TextView ageView;
    private ImageView sexIcon;
    private LinearLayout ageLayout;

    /**
     * clicked becomes true once the current banner is tapped; shownCount counts showToast calls
     * and so identifies the newest banner.
     */
    private boolean clicked = false;
    private int shownCount = 0;

    public NewMsgToastView(Context context) {
        super(context);
    }

    public NewMsgToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout once and keeps its child views; the root starts GONE until showToast
        // animates it in, and every later message reuses these same views.
        rootView = inflate(context, R.layout.view_new_msg_toast, this);
        container = (RelativeLayout) rootView.findViewById(R.id.rl_new_msg);
        avatarView = (ImageView) rootView.findViewById(R.id.img_icon);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        ageView = (TextView) rootView.findViewById(R.id.tv_age);
        sexIcon = (ImageView) rootView.findViewById(R.id.img_sex);
        ageLayout = (LinearLayout) rootView.findViewById(R.id.ll_age);
        rootView.setVisibility(GONE);
    }

    /**
     * 显示一个拉起气泡动画
     */
    public void showToast(final Context context, final IMMessage message) {
        if (!NewMsgSwitch.isEnabled()) {
            return;
        }
        // The switch's toast flag is false while a banner is up. The timed hide below or a tap sets
        // it back to true.
        NewMsgSwitch.setToastShowing(false);
        // This is reset for each banner, so the pending auto-hide runs unless this banner is
        // tapped or a newer banner has replaced it.
        clicked = false;
        // Each delayed hide captures this number. Example: banner 1 at 0 ms and banner 2 at 1000
        // ms make shownCount 2; at 3000 ms banner 1's runnable sees 1 != 2 and returns, and banner
        // 2's runnable hides the banner at 4000 ms.
        final int banner = ++shownCount;
        String jsonInString = new Gson().toJson(message.getRemoteExtension());
        TipInfo messageModel = JsonUtils.fromJson(jsonInString, TipInfo.class);
        // A null parse result leaves the avatar URL null and, below, hides the age badge.
        String url = messageModel == null ? null : messageModel.getUserAvatar();
        ImageUtils.loadAvatar(avatarView, url);
        nameView.setText(message.getFromNick());
        if (message.getMsgType() == MsgTypeEnum.text) {
            if (message.getContent().contains("mf://")) {
                contentView.setText("对方给你发来一条新消息");
            } else {
                contentView.setText(MessageUtils.getText(message));
            }
        } else if (message.getMsgType() == MsgTypeEnum.image) {
            if (message.getRemoteExtension() != null && message.getRemoteExtension().get("messageType") != null && message.getRemoteExtension().get("messageType").equals("gift")) {
                contentView.setText("对方送给你一个" + message.getRemoteExtension().get("giftName"));
            } else {
                contentView.setText("对方给你发来一张照片");
            }
        } else if (message.getMsgType() == MsgTypeEnum.audio) {
            contentView.setText("对方给你发来一条语音消息");
        } else if (message.getMsgType() == MsgTypeEnum.location) {
            contentView.setText("对方给你发来一条位置消息");
        }
        // The listener is replaced on every call, so a tap always opens the chat of the message
        // currently shown.
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked = true;
                AnimUtils.hide(rootView, 500, null, true, AnimDirection.BOTTOM_TO_TOP);
                NewMsgSwitch.setToastShowing(true);
                ChatUtils.openChat(message.getFromAccount());
            }
        });
        if (messageModel != null && messageModel.getUserAge() != null) {
            ageView.setText("" + messageModel.getUserAge());
            // The badge also needs the SDK's user info for the sender; when that is null the age
            // text is set but the badge stays hidden. Any gender other than MALE gets the female
            // icon and background.
            NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(message.getFromAccount());
            if (userInfo != null) {
                ageLayout.setVisibility(VISIBLE);
                if (userInfo.getGenderEnum() == GenderEnum.MALE) {
                    sexIcon.setImageDrawable(ResourceUtils.getDrawable(context,R.drawable.img_new_msg_male));
                    ageLayout.setBackground(ResourceUtils.getDrawable(context,R.drawable.shape_new_msg_male_age));
                } else {
                    sexIcon.setImageDrawable(ResourceUtils.getDrawable(context,R.drawable.img_new_msg_female));
                    ageLayout.setBackground(ResourceUtils.getDrawable(context,R.drawable.shape_new_msg_female_age));
                }
            } else {
                ageLayout.setVisibility(GONE);
            }
        } else {
            ageLayout.setVisibility(GONE);
        }
        AnimUtils.show(rootView, 500, null, true, AnimDirection.TOP_TO_BOTTOM);
        // new Handler() binds to the calling thread's Looper, so showToast must run on a thread
        // that has one, normally the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (clicked || banner != shownCount) {
                    return;
                }
                // The toast flag is restored only when the hide animation ends, not when it
                // starts.
                AnimUtils.hide(rootView, 500, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        NewMsgSwitch.setToastShowing(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                }, true, AnimDirection.BOTTOM_TO_TOP);
            }
        }, 3000);
    }
}

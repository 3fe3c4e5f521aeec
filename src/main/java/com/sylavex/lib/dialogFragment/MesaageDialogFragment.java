/*
 * Shows a modal prompt whose text comes from the "message" argument and whose background, button
 * labels and confirm action are chosen by "turnType". onAttach stores the host activity in
 * mContext before onCreateView inflates the layout with it, and onClick later builds intents from
 * it. Both buttons close the dialog through dismissDialog. Confirm on "1", "2" or "3" then opens a
 * matching top-up screen, and on "999" it opens the app's system settings page.
 */
package com.sylavex.lib.dialogFragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.sylavex.lib.okgoutils.utils.ApplicationHolder;
import com.sylavex.penguin.R;

/**
 * 消息提示框
 */
public class MesaageDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set in onAttach and kept after dismissal, so onClick can still build intents from it.
     */
    private Context mContext;
    private TextView mTvMessage;
    private RelativeLayout mRlBg;
    private TextView mTvCancel, mTvSure;

    private String mStrMessage;
    /**
     * Used when the arguments or the "turnType" key are missing; "2" gives the diamond look and
     * action.
     */
    private String mStrTurnType = "2";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_message_dialog, null);
        mTvMessage = view.findViewById(R.id.tv_message);
        mRlBg = view.findViewById(R.id.rl_bg);

        mTvCancel = view.findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);
        mTvSure = view.findViewById(R.id.tv_sure);
        mTvSure.setOnClickListener(this);


        // The transparent window lets only the layout's own background image show. With cancelling
        // turned off here, only the two buttons can close the dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;
                } else {
                    return false;
                }
            }
        });

        // Without arguments the layout's own text stays in place and mStrMessage stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStrMessage = bundle.getString("message");
            mTvMessage.setText(mStrMessage);
            mStrTurnType = bundle.getString("turnType", mStrTurnType);
        }

        // Any value other than "1", "2" or "3", such as "999", takes the generic layout below.
        if (mStrTurnType.equals("1")) {
            mRlBg.setBackground(getResources().getDrawable(R.drawable.img_dialog_vip));
            mTvCancel.setText("继续单身");
            mTvSure.setText("华丽升级");
        } else if (mStrTurnType.equals("2")) {
            mRlBg.setBackground(getResources().getDrawable(R.drawable.img_dialog_diamond));
            mTvCancel.setText("我没钱");
            mTvSure.setText("前往充值");
        } else if (mStrTurnType.equals("3")) {
            mRlBg.setBackground(getResources().getDrawable(R.drawable.img_dialog_chat_coin));
            mTvCancel.setText("我没钱");
            mTvSure.setText("去充值");
        } else {
            // LayoutParams heights are raw pixels, so these fixed sizes look different across
            // screen densities.
            ViewGroup.LayoutParams layoutParams = mRlBg.getLayoutParams();
            layoutParams.height = 310;
            mRlBg.setLayoutParams(layoutParams);

            mRlBg.setBackground(getResources().getDrawable(R.drawable.img_dialog_other));

            ViewGroup.LayoutParams layoutParamsMessage = mTvMessage.getLayoutParams();
            layoutParamsMessage.height = 60;
            mTvMessage.setLayoutParams(layoutParamsMessage);

            mTvCancel.setText("取消");
            mTvSure.setText("确定");
        }

        return view;
    }


    @Override
    public void onAttach(Activity activity) {
        mContext = activity;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // Only a message equal to this exact text also finishes the host activity.
        if (v == mTvCancel) {
            if ("她只允许VIP用户查看自己的私密视频哦！".equals(mStrMessage)) {
                getActivity().finish();
            }
            dismissDialog();
        } else if (v == mTvSure) {
            // A type with no branch below, such as "4", only closes the dialog.
            dismissDialog();
            if (mStrTurnType.equals("1")) {
                //跳转购买VIP页面
                toBuyVipActivity(mContext);

            } else if (mStrTurnType.equals("2")) {
                toBuyDiamondActivity(mContext);
                //跳转购买钻石页面

            } else if (mStrTurnType.equals("3")) {
                //跳转购买语音币页面
                toBuyChatCoinActivity(mContext);

            } else if (mStrTurnType.equals("999")) {
                PermissionUtils.launchAppDetailsSettings();
            }
        }
    }

    /**
     * The action is the app's package name plus a suffix. It is launched from the application
     * context, so FLAG_ACTIVITY_NEW_TASK is needed, and nothing starts if
     * ApplicationHolder.instance is null.
     */
    private void toBuyDiamondActivity(Context context) {
        Intent intent = new Intent();
        intent.setAction(context.getPackageName() + ".DiamondTopUpActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (ApplicationHolder.instance != null) {
            ApplicationHolder.instance.startActivity(intent);
        }
    }

    /**
     * Same as toBuyDiamondActivity, but with the VIP action suffix.
     */
    private void toBuyVipActivity(Context context) {
        Intent intent = new Intent();
        intent.setAction(context.getPackageName() + ".VipTopUpActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (ApplicationHolder.instance != null) {
            ApplicationHolder.instance.startActivity(intent);
        }
    }

    /**
     * Same as toBuyDiamondActivity, but with the chat-coin action suffix.
     */
    private void toBuyChatCoinActivity(Context context) {
        Intent intent = new Intent();
        intent.setAction(context.getPackageName() + ".ChatCoinTopUpActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (ApplicationHolder.instance != null) {
            ApplicationHolder.instance.startActivity(intent);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Swallows IllegalStateException, which is thrown for example when committing after the
        // activity saved its state, so the dialog is simply not shown.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
        }
    }

    public void dismissDialog() {
        // Skips dismissal when detached or finishing; the state-loss variant avoids an exception
        // once state has been saved.
        if (getActivity() != null && !getActivity().isFinishing()) {
            super.dismissAllowingStateLoss();
        }
    }
}

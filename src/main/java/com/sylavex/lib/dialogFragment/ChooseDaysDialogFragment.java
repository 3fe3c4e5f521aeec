/*
 * Bottom-anchored dialog that offers four day ranges and a cancel row. A tap highlights the chosen
 * row, reports its day count to the listener given in the constructor, then dismisses the dialog.
 * onAttach stores the activity as context before onCreateView inflates the layout and ButterKnife
 * binds the five rows. onStart then reshapes the window, and onDestroyView releases the bindings,
 * so the view fields are null afterwards. show and dismissSafely both tolerate calls made when the
 * fragment manager can no longer commit.
 */
package com.sylavex.lib.dialogFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import android.support.v4.content.ContextCompat;
import unnamed.OnDaysSelectedListener;
import unnamed.R;

/**
 * Suppresses the lint rule against fragments with non-default constructors, since the listener is
 * supplied through the constructor rather than through arguments.
 */
@SuppressLint("ValidFragment")
public class ChooseDaysDialogFragment extends DialogFragment implements View.OnClickListener {

    Unbinder unbinder;
    @BindView(R.id.tv_days_all)
    TextView mTvDaysAll;
    @BindView(R.id.tv_days_month)
    TextView mTvDaysMonth;
    @BindView(R.id.tv_days_seven)
    TextView mTvDaysSeven;
    @BindView(R.id.tv_days_three)
    TextView mTvDaysThree;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    private View rootView;
    private Context context;
    private OnDaysSelectedListener listener;

    public ChooseDaysDialogFragment(OnDaysSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the context saved in onAttach and inflates with no parent. The row views therefore
        // come straight from the layout file, and the window size is set separately in onStart.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_fragment_choose_days,
                null);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound TextViews and their click listeners. A second unbind throws
        // IllegalStateException, so this must run exactly once per onCreateView.
        unbinder.unbind();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Applied on every start, so the bottom, full-width placement still holds when the dialog
        // comes back from the background.
        Window window = getDialog().getWindow();
        // 去掉dialog默认背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        // 获取window的宽高
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;// 底部
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度铺满
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度自适应
        window.setAttributes(lp);
    }

    @Override
    public void onAttach(Activity context) {
        // Stored before super so it is set for the inflation in onCreateView and for the color
        // lookups in onClick. The framework calls this Activity overload when the host is an
        // Activity.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // If the manager throws IllegalStateException, typically after the activity has saved
            // its state, the exception is dropped and the dialog simply does not appear.
            super.show(manager, tag);
        } catch (IllegalStateException e) {
        }
    }

    public void dismissSafely() {
        // Skips dismissal when the fragment is detached or its activity is finishing. Otherwise it
        // allows state loss, so a dismissal after onSaveInstanceState does not throw.
        if (getActivity() != null && !getActivity().isFinishing()) {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    @OnClick({R.id.tv_days_all, R.id.tv_days_month, R.id.tv_days_seven, R.id.tv_days_three, R.id.tv_cancel})
    public void onClick(View view) {
        // The tapped day option paints itself with the accent background and white text and resets
        // the other three to white with grey text. It then passes its day count: 0 for the all
        // row, and 30, 7 or 3 for the others. Cancel matches no branch, so the listener is not
        // called for it.
        int id = view.getId();
        if (id == R.id.tv_days_all) {
            mTvDaysAll.setBackgroundColor(ContextCompat.getColor(context, R.color.c_A359F7));
            mTvDaysAll.setTextColor(ContextCompat.getColor(context, R.color.color_white));
            mTvDaysMonth.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white));
            mTvDaysMonth.setTextColor(ContextCompat.getColor(context, R.color.c_999999));
            mTvDaysSeven.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white));
            mTvDaysSeven.setTextColor(ContextCompat.getColor(context, R.color.c_999999));
            mTvDaysThree.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white));
            mTvDaysThree.setTextColor(ContextCompat.getColor(context, R.color.c_999999));
            listener.onClick(0);
        } else if (id == R.id.tv_days_month) {
            mTvDaysAll.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white));
            mTvDaysAll.setTextColor(ContextCompat.getColor(context, R.color.c_999999));
            mTvDaysMonth.setBackgroundColor(ContextCompat.getColor(context, R.color.c_A359F7));
            mTvDaysMonth.setTextColor(ContextCompat.getColor(context, R.color.color_white));
            mTvDaysSeven.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white));
            mTvDaysSeven.setTextColor(ContextCompat.getColor(context, R.color.c_999999));
            mTvDaysThree.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white));
            mTvDaysThree.setTextColor(ContextCompat.getColor(context, R.color.c_999999));
            listener.onClick(30);
        } else if (id == R.id.tv_days_seven) {
            mTvDaysAll.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white));
            mTvDaysAll.setTextColor(ContextCompat.getColor(context, R.color.c_999999));
            mTvDaysMonth.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white));
            mTvDaysMonth.setTextColor(ContextCompat.getColor(context, R.color.c_999999));
            mTvDaysSeven.setBackgroundColor(ContextCompat.getColor(context, R.color.c_A359F7));
            mTvDaysSeven.setTextColor(ContextCompat.getColor(context, R.color.color_white));
            mTvDaysThree.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white));
            mTvDaysThree.setTextColor(ContextCompat.getColor(context, R.color.c_999999));
            listener.onClick(7);
        } else if (id == R.id.tv_days_three) {
            mTvDaysAll.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white));
            mTvDaysAll.setTextColor(ContextCompat.getColor(context, R.color.c_999999));
            mTvDaysMonth.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white));
            mTvDaysMonth.setTextColor(ContextCompat.getColor(context, R.color.c_999999));
            mTvDaysSeven.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white));
            mTvDaysSeven.setTextColor(ContextCompat.getColor(context, R.color.c_999999));
            mTvDaysThree.setBackgroundColor(ContextCompat.getColor(context, R.color.c_A359F7));
            mTvDaysThree.setTextColor(ContextCompat.getColor(context, R.color.color_white));
            listener.onClick(3);
        }
        // Runs after the listener in every case, cancel included, so the listener sees the choice
        // while the dialog is still attached.
        dismissSafely();
    }
}

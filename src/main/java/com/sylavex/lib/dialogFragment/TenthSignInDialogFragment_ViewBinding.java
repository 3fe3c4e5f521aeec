/*
 * Looks up the sign-in dialog's views in a source View, writes them into the fields of a
 * TenthSignInDialogFragment, and attaches a debouncing click listener to tv_sing that calls the
 * fragment's onClick(). The constructor does all of the binding in one pass. unbind() reverses it
 * by nulling every field the constructor set and detaching the listener. The binding keeps the
 * target and the clickable view as its own state. unbind() may run only once per instance, because
 * a second call finds target cleared and throws.
 */
package com.sylavex.lib.dialogFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.layout.QMUIRelativeLayout;

import unnamed.R;

/**
 * Binds the sign-in dialog's views into the fragment and sends tv_sing clicks to target.onClick().
 */
public class TenthSignInDialogFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind(); a null value means the bindings were already released.
     */
    private TenthSignInDialogFragment target;

    /**
     * Kept only so unbind() can remove the click listener from tv_sing, since no other bound view
     * gets a listener.
     */
    private View singView;

    /**
     * Every lookup is required: if an id is missing from source, or its view is not of the
     * requested class, Butter Knife throws at once. The layout must therefore contain all 41 bound
     * ids.
     */
    public TenthSignInDialogFragment_ViewBinding(TenthSignInDialogFragment target, View source) {
        this.target = target;

        View view;
        // Groups 1 to 7 repeat the same five lookups (ImageView icon, two TextViews,
        // QMUIRelativeLayout, select ImageView). Adding a group means adding its five lines here
        // and five matching nulls in unbind().
        target.mIvIcon1 = Utils.findRequiredViewAsType(source, R.id.iv_icon1, "field 'mIvIcon1'", ImageView.class);
        target.mTvData1 = Utils.findRequiredViewAsType(source, R.id.tv_data1, "field 'mTvData1'", TextView.class);
        target.mTvDiamondNum1 = Utils.findRequiredViewAsType(source, R.id.tv_diamondNum1, "field 'mTvDiamondNum1'", TextView.class);
        target.mRlVip1 = Utils.findRequiredViewAsType(source, R.id.rl_vip1, "field 'mRlVip1'", QMUIRelativeLayout.class);
        target.mImgSelectIcon1 = Utils.findRequiredViewAsType(source, R.id.img_selectIcon1, "field 'mImgSelectIcon1'", ImageView.class);
        target.mIvIcon2 = Utils.findRequiredViewAsType(source, R.id.iv_icon2, "field 'mIvIcon2'", ImageView.class);
        target.mTvData2 = Utils.findRequiredViewAsType(source, R.id.tv_data2, "field 'mTvData2'", TextView.class);
        target.mTvDiamondNum2 = Utils.findRequiredViewAsType(source, R.id.tv_diamondNum2, "field 'mTvDiamondNum2'", TextView.class);
        target.mRlVip2 = Utils.findRequiredViewAsType(source, R.id.rl_vip2, "field 'mRlVip2'", QMUIRelativeLayout.class);
        target.mImgSelectIcon2 = Utils.findRequiredViewAsType(source, R.id.img_selectIcon2, "field 'mImgSelectIcon2'", ImageView.class);
        target.mIvIcon3 = Utils.findRequiredViewAsType(source, R.id.iv_icon3, "field 'mIvIcon3'", ImageView.class);
        target.mTvData3 = Utils.findRequiredViewAsType(source, R.id.tv_data3, "field 'mTvData3'", TextView.class);
        target.mTvDiamondNum3 = Utils.findRequiredViewAsType(source, R.id.tv_diamondNum3, "field 'mTvDiamondNum3'", TextView.class);
        target.mRlVip3 = Utils.findRequiredViewAsType(source, R.id.rl_vip3, "field 'mRlVip3'", QMUIRelativeLayout.class);
        target.mImgSelectIcon3 = Utils.findRequiredViewAsType(source, R.id.img_selectIcon3, "field 'mImgSelectIcon3'", ImageView.class);
        target.mIvIcon4 = Utils.findRequiredViewAsType(source, R.id.iv_icon4, "field 'mIvIcon4'", ImageView.class);
        target.mTvData4 = Utils.findRequiredViewAsType(source, R.id.tv_data4, "field 'mTvData4'", TextView.class);
        target.mTvDiamondNum4 = Utils.findRequiredViewAsType(source, R.id.tv_diamondNum4, "field 'mTvDiamondNum4'", TextView.class);
        target.mRlVip4 = Utils.findRequiredViewAsType(source, R.id.rl_vip4, "field 'mRlVip4'", QMUIRelativeLayout.class);
        target.mImgSelectIcon4 = Utils.findRequiredViewAsType(source, R.id.img_selectIcon4, "field 'mImgSelectIcon4'", ImageView.class);
        target.mIvIcon5 = Utils.findRequiredViewAsType(source, R.id.iv_icon5, "field 'mIvIcon5'", ImageView.class);
        target.mTvData5 = Utils.findRequiredViewAsType(source, R.id.tv_data5, "field 'mTvData5'", TextView.class);
        target.mTvDiamondNum5 = Utils.findRequiredViewAsType(source, R.id.tv_diamondNum5, "field 'mTvDiamondNum5'", TextView.class);
        target.mRlVip5 = Utils.findRequiredViewAsType(source, R.id.rl_vip5, "field 'mRlVip5'", QMUIRelativeLayout.class);
        target.mImgSelectIcon5 = Utils.findRequiredViewAsType(source, R.id.img_selectIcon5, "field 'mImgSelectIcon5'", ImageView.class);
        target.mIvIcon6 = Utils.findRequiredViewAsType(source, R.id.iv_icon6, "field 'mIvIcon6'", ImageView.class);
        target.mTvData6 = Utils.findRequiredViewAsType(source, R.id.tv_data6, "field 'mTvData6'", TextView.class);
        target.mTvDiamondNum6 = Utils.findRequiredViewAsType(source, R.id.tv_diamondNum6, "field 'mTvDiamondNum6'", TextView.class);
        target.mRlVip6 = Utils.findRequiredViewAsType(source, R.id.rl_vip6, "field 'mRlVip6'", QMUIRelativeLayout.class);
        target.mImgSelectIcon6 = Utils.findRequiredViewAsType(source, R.id.img_selectIcon6, "field 'mImgSelectIcon6'", ImageView.class);
        target.mIvIcon7 = Utils.findRequiredViewAsType(source, R.id.iv_icon7, "field 'mIvIcon7'", ImageView.class);
        target.mTvData7 = Utils.findRequiredViewAsType(source, R.id.tv_data7, "field 'mTvData7'", TextView.class);
        target.mTvDiamondNum7 = Utils.findRequiredViewAsType(source, R.id.tv_diamondNum7, "field 'mTvDiamondNum7'", TextView.class);
        target.mRlVip7 = Utils.findRequiredViewAsType(source, R.id.rl_vip7, "field 'mRlVip7'", QMUIRelativeLayout.class);
        target.mImgSelectIcon7 = Utils.findRequiredViewAsType(source, R.id.img_selectIcon7, "field 'mImgSelectIcon7'", ImageView.class);
        target.mLlData = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'mLlData'", LinearLayout.class);
        target.mLlSignin = Utils.findRequiredViewAsType(source, R.id.ll_signin, "field 'mLlSignin'", LinearLayout.class);
        target.mLlData2 = Utils.findRequiredViewAsType(source, R.id.ll_data2, "field 'mLlData2'", LinearLayout.class);
        target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
        // tv_sing is fetched as a plain View first so that one object can be cast into mTvSing,
        // kept in singView and given the listener. The description string names both uses for the
        // error message if the id is absent.
        view = Utils.findRequiredView(source, R.id.tv_sing, "field 'mTvSing' and method 'onClick'");
        target.mTvSing = Utils.castView(view, R.id.tv_sing, "field 'mTvSing'", TextView.class);
        singView = view;
        // After a click, DebouncingOnClickListener ignores further clicks until the main thread
        // runs the re-enable step that click posted, so a fast double tap reaches target.onClick()
        // once. The listener captures the constructor parameter target, not the field, so clearing
        // the field does not stop it; only removing the listener in unbind() does.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.mTvGreet = Utils.findRequiredViewAsType(source, R.id.tv_greet, "field 'mTvGreet'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copies target to a local before clearing the field, so the fragment's fields can still
        // be nulled after this.target becomes null.
        TenthSignInDialogFragment target = this.target;
        // Guards against a second unbind(), because the field is null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields drops the fragment's references to the released view hierarchy.
        // Every field set in the constructor has to be cleared here.
        target.mIvIcon1 = null;
        target.mTvData1 = null;
        target.mTvDiamondNum1 = null;
        target.mRlVip1 = null;
        target.mImgSelectIcon1 = null;
        target.mIvIcon2 = null;
        target.mTvData2 = null;
        target.mTvDiamondNum2 = null;
        target.mRlVip2 = null;
        target.mImgSelectIcon2 = null;
        target.mIvIcon3 = null;
        target.mTvData3 = null;
        target.mTvDiamondNum3 = null;
        target.mRlVip3 = null;
        target.mImgSelectIcon3 = null;
        target.mIvIcon4 = null;
        target.mTvData4 = null;
        target.mTvDiamondNum4 = null;
        target.mRlVip4 = null;
        target.mImgSelectIcon4 = null;
        target.mIvIcon5 = null;
        target.mTvData5 = null;
        target.mTvDiamondNum5 = null;
        target.mRlVip5 = null;
        target.mImgSelectIcon5 = null;
        target.mIvIcon6 = null;
        target.mTvData6 = null;
        target.mTvDiamondNum6 = null;
        target.mRlVip6 = null;
        target.mImgSelectIcon6 = null;
        target.mIvIcon7 = null;
        target.mTvData7 = null;
        target.mTvDiamondNum7 = null;
        target.mRlVip7 = null;
        target.mImgSelectIcon7 = null;
        target.mLlData = null;
        target.mLlSignin = null;
        target.mLlData2 = null;
        target.mTvText = null;
        target.mTvSing = null;
        target.mTvGreet = null;

        // Detaches the listener so tv_sing no longer reaches target.onClick(), then lets go of the
        // view.
        singView.setOnClickListener(null);
        singView = null;
    }
}

/*
 * Connects EleventhRegisterActivity to its layout: six fields are looked up and cast to their
 * declared types, and each clickable view gets a listener whose doClick forwards to
 * target.onClick. unbind reverses both steps by nulling the fields, then removing each stored
 * view's listener and dropping the view.
 */
package com.bridario.module_eleventh.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.qmuiteam.qmui.layout.QMUIButton;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;
import unnamed.R;

/**
 * Binds the activity's six view fields and routes four of them to onClick through
 * DebouncingOnClickListener. Those four views are kept so that unbind can detach their listeners.
 */
public class EleventhRegisterActivity_ViewBinding implements Unbinder {
    private EleventhRegisterActivity target;

    private View oneKeyRegisterView;
    private View phoneRegisterView;
    private View protocolView;
    private View policyView;

    public EleventhRegisterActivity_ViewBinding(EleventhRegisterActivity target, View source) {
        this.target = target;

        target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'mTvAppName'", TextView.class);
        // findRequiredView and castView are split so that one untyped view both fills the field
        // and takes the listener; the description names the field and the method for the error
        // raised when the id is missing.
        View view = Utils.findRequiredView(source, R.id.button_one_key_register, "field 'mButtonOneKeyRegister' and method 'onClick'");
        target.mButtonOneKeyRegister = Utils.castView(view, R.id.button_one_key_register, "field 'mButtonOneKeyRegister'", QMUIButton.class);
        oneKeyRegisterView = view;
        // DebouncingOnClickListener filters rapid repeat clicks before doClick, and onClick then
        // applies its own singleClick check on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.button_phone_register, "field 'mButtonPhoneRegister' and method 'onClick'");
        target.mButtonPhoneRegister = Utils.castView(view, R.id.button_phone_register, "field 'mButtonPhoneRegister'", QMUIButton.class);
        phoneRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_user_protocol, "field 'mTvUserProtocol' and method 'onClick'");
        target.mTvUserProtocol = Utils.castView(view, R.id.tv_user_protocol, "field 'mTvUserProtocol'", TextView.class);
        protocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_user_policy, "field 'mTvUserPolicy' and method 'onClick'");
        target.mTvUserPolicy = Utils.castView(view, R.id.tv_user_policy, "field 'mTvUserPolicy'", TextView.class);
        policyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // mImgRegisterBg has no listener, so it is not stored for unbind.
        target.mImgRegisterBg = Utils.findRequiredViewAsType(source, R.id.img_register_bg, "field 'mImgRegisterBg'", ImageView.class);
    }

    @Override
    public void unbind() {
        EleventhRegisterActivity target = this.target;
        // A second unbind throws, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvAppName = null;
        target.mButtonOneKeyRegister = null;
        target.mButtonPhoneRegister = null;
        target.mTvUserProtocol = null;
        target.mTvUserPolicy = null;
        target.mImgRegisterBg = null;

        // The listeners are removed through the stored views, not through the fields nulled above,
        // so clearing the fields first has no effect on this step.
        oneKeyRegisterView.setOnClickListener(null);
        oneKeyRegisterView = null;
        phoneRegisterView.setOnClickListener(null);
        phoneRegisterView = null;
        protocolView.setOnClickListener(null);
        protocolView = null;
        policyView.setOnClickListener(null);
        policyView = null;
    }
}

/*
 * Dialog that collects registration input and hands it to LoginSession. The loginType argument
 * picks the mode: with 1 the phone section is hidden and only the type fields are sent; with 2 a
 * phone number and a code are required. tv_send_code requests a code for the typed number, and
 * tv_register submits. Every dismissal posts AgreementMessageEvent on the default EventBus.
 */
package unnamed;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * 注册弹窗，参数 loginType 1：一键注册 2：手机号注册(手机号+验证码)；关闭时通知注册页恢复按钮
 */
public class RegisterDialogFragment extends DialogFragment implements View.OnClickListener {
    private int mLoginType;
    private EditText mEtPhone;
    private EditText mEtCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set before the dialog is shown; a missing loginType key reads as 0,
        // which shows the phone section but sends no phone fields.
        mLoginType = getArguments().getInt("loginType");
        View view = inflater.inflate(R.layout.dialog_register, container, false);
        mEtPhone = view.findViewById(R.id.et_phone);
        mEtCode = view.findViewById(R.id.et_code);
        // Hides the phone and code inputs, although mEtPhone is still read on every click.
        if (mLoginType == 1) {
            view.findViewById(R.id.ll_phone_register).setVisibility(View.GONE);
        }
        view.findViewById(R.id.tv_send_code).setOnClickListener(this);
        view.findViewById(R.id.tv_register).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Read for both buttons; trim means input made only of spaces counts as empty.
        String phone = mEtPhone.getText().toString().trim();
        if (v.getId() == R.id.tv_send_code) {
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showLong("请输入手机号");
                return;
            }
            // Returns right away, so a code request never also submits the form.
            LoginSession.sendCode(getActivity(), phone);
            return;
        }
        Map<String, String> params = new ArrayMap<>();
        // The type goes out as a string, for example "2".
        params.put("loginType", mLoginType + "");
        params.put("sexType", "2");
        // Only type 2 checks and sends phone and code. Any other value sends just loginType and
        // sexType.
        if (mLoginType == 2) {
            String code = mEtCode.getText().toString().trim();
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                ToastUtils.showLong("请输入手机号和验证码");
                return;
            }
            params.put("phone", phone);
            params.put("code", code);
        }
        // On success LoginSession finishes the host activity; on failure the dialog stays open.
        LoginSession.login(getActivity(), params);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whatever the cause, after the base class has handled it.
        super.onDismiss(dialog);
        EventBus.getDefault().post(new AgreementMessageEvent());
    }
}

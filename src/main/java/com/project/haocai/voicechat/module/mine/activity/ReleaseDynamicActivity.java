/*
 * Posts a text status. Tapping the release view trims the input, rejects empty text with a toast,
 * and sends the text as the title parameter to the submit endpoint. Success shows a toast and
 * closes the screen. On failure only one code is handled, by opening a message dialog with the
 * server's message; any other failure leaves the screen unchanged.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.sylavex.lib.dialogFragment.MesaageDialogFragment;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;

import java.util.Map;

/**
 * 发布动态
 */
public class ReleaseDynamicActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_dynamic);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mEtContent = findViewById(R.id.et_content);
    }

    @Override
    public void setListener() {
        findViewById(R.id.tv_release).setOnClickListener(this);
    }

    @Override
    public void initData() {
        initTitle("发布动态");
    }

    @Override
    public void onClick(View v) {
        String content = mEtContent.getText().toString().trim();
        // Trimming first means whitespace-only input counts as empty, so nothing is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showLong("请输入动态内容");
            return;
        }
        Map<String, String> params = new ArrayMap<>();
        params.put("title", content);
        NetRequestUtils.netRequest(this, params, ApiConfig.GetActionSubmitUrL, new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                ToastUtils.showLong("发布成功");
                // finish runs only on success, so a failed submit keeps the typed text for another
                // try.
                finish();
            }

            @Override
            public void onFail(String code, String msg) {
                //非VIP不能发布，提示开通VIP
                if (code.equals("-105")) {
                    // The message and turnType travel in the arguments Bundle, which is set before
                    // show.
                    MesaageDialogFragment mesaageDialogFragment = new MesaageDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("message", msg);
                    bundle.putString("turnType", "1");
                    mesaageDialogFragment.setArguments(bundle);
                    mesaageDialogFragment.show(getFragmentManager(), "");
                }
            }
        });
    }
}

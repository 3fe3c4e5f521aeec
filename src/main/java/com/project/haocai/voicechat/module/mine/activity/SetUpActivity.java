/*
 * Settings screen that uses the caller's "phoneAuth" and "sex" extras to decide whether the logout
 * entry and the beauty row are shown, and sends every tap through one onClick switch. Logout goes
 * through a confirmation dialog to logout(), which wipes stored user data, signs out of the IM
 * services and swaps the main screen for the initial screen. The beauty row first asks for
 * microphone and camera permissions and starts a call through AVChatKit only once they are
 * granted; a denial offers a shortcut to the app's system settings.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sylavex.lib.UserInfoManager;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.main.MainActivity;
import com.project.haocai.voicechat.module.initial.InitialActivity;

public class SetUpActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRvClearCache, mRvClearChat, mRvAboutUs;
    private TextView mTvClearCache, mTvOut;
    private ImageView mIvMsgPush;
    /**
     * Holds only the icon state of the message switch. It starts true to match the "on" icon and
     * flips on each tap, and this class never saves it.
     */
    private Boolean isMsgPushOn = true;
    private String phoneAuth;
    private String sex;
    private View mViewBeauty;
    private RelativeLayout mRvBeauty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTvClearCache = (TextView) findViewById(R.id.tv_clear_cache);
        mIvMsgPush = (ImageView) findViewById(R.id.img_msg_switch);
        mRvClearCache = (RelativeLayout) findViewById(R.id.rv_clear_cache);
        mRvClearChat = (RelativeLayout) findViewById(R.id.rv_clear_chat);
        mRvAboutUs = (RelativeLayout) findViewById(R.id.rv_about_us);
        mRvBeauty = (RelativeLayout) findViewById(R.id.rv_beauty);
        mViewBeauty = findViewById(R.id.view_beauty);
        mTvOut = (TextView) findViewById(R.id.tv_out);
    }

    @Override
    public void initData() {
        initTitle("设置");
        // With no extras, both visibility blocks are skipped and the views keep the visibility set
        // in the layout.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phoneAuth = bundle.getString("phoneAuth");
            sex = bundle.getString("sex");
            // A phoneAuth of "0" hides the logout text with INVISIBLE. It keeps its space in the
            // layout but no longer receives taps.
            if (phoneAuth.equals("0")) {
                mTvOut.setVisibility(View.INVISIBLE);
            } else {
                mTvOut.setVisibility(View.VISIBLE);
            }

            // Both conditions must hold. Sex "1" with the video-chat flag at 1 shows the row and
            // its companion view; sex "1" with the flag at 0, or any other sex, removes both with
            // GONE.
            if (sex.equals("1") && UserInfoManager.getIsShowVideoChat() == 1) {
                mRvBeauty.setVisibility(View.VISIBLE);
                mViewBeauty.setVisibility(View.VISIBLE);
            } else {
                mRvBeauty.setVisibility(View.GONE);
                mViewBeauty.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void setListener() {
        mIvMsgPush.setOnClickListener(this);
        mRvClearCache.setOnClickListener(this);
        mRvClearChat.setOnClickListener(this);
        mRvAboutUs.setOnClickListener(this);
        mTvOut.setOnClickListener(this);
        mRvBeauty.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_msg_switch:
                if (isMsgPushOn) {
                    mIvMsgPush.setImageDrawable(getResources().getDrawable(R.drawable.img_message_prompt_off));
                    isMsgPushOn = false;
                } else {
                    mIvMsgPush.setImageDrawable(getResources().getDrawable(R.drawable.img_message_prompt_on));
                    isMsgPushOn = true;
                }

                break;
            case R.id.rv_clear_cache:
                ToastUtils.showShort("正在清理...");
                mTvClearCache.setText("0 MB");
                ToastUtils.showShort("清理成功");
                break;
            case R.id.rv_about_us:
                startActivity(AboutActivity.class);

                break;
            case R.id.tv_out:
                showDialog();
                break;
            case R.id.rv_beauty:
                // onGranted runs only when both RECORD_AUDIO and CAMERA are granted; any refusal
                // goes to onDenied.
                PermissionUtils.permission("android.permission.RECORD_AUDIO", "android.permission.CAMERA")
                        .callback(new PermissionUtils.SimpleCallback() {

                            @Override
                            public void onGranted() {
                                // The beauty flag is stored before the call starts. The call
                                // targets the user's own account from NimUIKit.getAccount().
                                UserInfoManager.setIsSetBeauty(true);
                                AVChatKit.outgoingCall(SetUpActivity.this, NimUIKit.getAccount(), "", 2, 1);
                            }

                            @Override
                            public void onDenied() {
                                EasyAlertDialogHelper.createOkCancelDiolag(SetUpActivity.this, "提示", "App需要访问麦克风和相机权限才能正常使用", "去设置", "取消", true, new EasyAlertDialogHelper.OnDialogActionListener() {
                                    @Override
                                    public void doCancelAction() {

                                    }

                                    @Override
                                    public void doOkAction() {
                                        // Opens this app's system details page so the permissions
                                        // can be granted there. The cancel action does nothing.
                                        PermissionUtils.launchAppDetailsSettings();
                                    }
                                }).show();
                            }
                        })
                        .request();
                break;
        }
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认要退出登录吗？");
        // A null listener on the negative button just dismisses the dialog, so only the positive
        // button reaches logout().
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logout();
            }
        });
        builder.create().show();
    }

    private void logout() {

        //清空所有信息
        UserInfoManager.removeAllData();
        //IM退出登录
        NIMClient.getService(AuthService.class).logout();
        NimUIKit.logout();

        // The initial screen is started before MainActivity and this activity are finished, so the
        // task still has a screen once both close. MainActivity.mainActivity must hold a live
        // instance at this point.
        startActivity(InitialActivity.class);
        MainActivity.mainActivity.finish();
        finish();
    }
}

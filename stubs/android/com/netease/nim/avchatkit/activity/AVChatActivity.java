// Stand-in for NetEase AVChatKit com.netease.nim.avchatkit.activity.AVChatActivity: the outgoing call screen (whom, audio or video, hang up), built in code.
package com.netease.nim.avchatkit.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * No call is placed: this screen only shows the peer and the call type, and hang-up just finishes
 * it, whereas the kit's screen dials and hangs up through the AV chat SDK.
 */
public class AVChatActivity extends FragmentActivity {
    public static AVChatActivity avChatActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        avChatActivity = this;
        String name = getIntent().getStringExtra("displayName");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView who = new TextView(this);
        who.setId(android.R.id.title);
        who.setText(TextUtils.isEmpty(name) ? getIntent().getStringExtra("account") : name);
        root.addView(who);
        TextView type = new TextView(this);
        type.setId(android.R.id.summary);
        type.setText(getIntent().getIntExtra("callType", 1) == 2 ? "视频通话" : "语音通话");
        root.addView(type);
        Button hangUp = new Button(this);
        hangUp.setId(android.R.id.closeButton);
        hangUp.setText("挂断");
        hangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(hangUp);
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        avChatActivity = null;
        super.onDestroy();
    }
}

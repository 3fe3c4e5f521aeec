// Stand-in for NetEase IM UIKit com.netease.nim.uikit.common.ui.dialog.EasyAlertDialog: title, message, ok (android.R.id.button1) and cancel (button2), built in code.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EasyAlertDialog extends Dialog {

    public EasyAlertDialog(Context context, CharSequence title, CharSequence message, CharSequence okStr, CharSequence cancelStr,
                           boolean cancelable, final EasyAlertDialogHelper.OnDialogActionListener listener) {
        super(context);
        setCancelable(cancelable);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        root.addView(tvTitle);
        TextView tvMessage = new TextView(context);
        tvMessage.setId(android.R.id.message);
        tvMessage.setText(message);
        root.addView(tvMessage);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setId(android.R.id.button2);
        cancel.setText(cancelStr);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.doCancelAction();
            }
        });
        buttons.addView(cancel);
        Button ok = new Button(context);
        ok.setId(android.R.id.button1);
        ok.setText(okStr);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.doOkAction();
            }
        });
        buttons.addView(ok);
        root.addView(buttons);
        setContentView(root);
    }
}

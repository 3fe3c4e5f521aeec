// Stand-in for NetEase IM UIKit com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper: builds the ok/cancel alert.
package com.netease.nim.uikit.common.ui.dialog;

import android.content.Context;

public class EasyAlertDialogHelper {

    public interface OnDialogActionListener {
        void doCancelAction();

        void doOkAction();
    }

    public static EasyAlertDialog createOkCancelDiolag(Context context, CharSequence title, CharSequence message, CharSequence okStr,
                                                       CharSequence cancelStr, boolean cancelable, OnDialogActionListener listener) {
        return new EasyAlertDialog(context, title, message, okStr, cancelStr, cancelable, listener);
    }
}

/*
 * Keeps at most one progress dialog in a static field. Showing a new one first dismisses any
 * previous one, and dismissing always clears the field, even when nothing was showing.
 */
package com.sylavex.lib.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载框
 */
public class DialogMaker {

    private static ProgressDialog sProgressDialog;

    public static void showProgressDialog(Context context) {
        dismissProgressDialog();
        sProgressDialog = ProgressDialog.show(context, null, "加载中...");
    }

    public static void dismissProgressDialog() {
        if (sProgressDialog != null && sProgressDialog.isShowing()) {
            sProgressDialog.dismiss();
        }
        sProgressDialog = null;
    }
}

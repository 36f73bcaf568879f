// Stand-in for the com.youyi view library's LoadingDialog: a progress dialog.
package com.youyi.yyviewsdklibrary;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {

    private static ProgressDialog mDialog;

    public enum DialogType {CENTER}

    public static void show(Context context, DialogType type, boolean cancelable, String text) {
        hidden();
        mDialog = ProgressDialog.show(context, null, text, true, cancelable);
    }

    public static void hidden() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}

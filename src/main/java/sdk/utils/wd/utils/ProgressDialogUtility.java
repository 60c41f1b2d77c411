/*
 * Shows at most one modal progress dialog at a time, kept in a static field that show and dismiss
 * share. Calling show again first dismisses the previous dialog, and dismiss closes it and clears
 * the field, so repeated dismiss calls do nothing.
 */
package sdk.utils.wd.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;

/**
 * ---------------------------------------
 * <p/>
 * Progress Dialog Utility
 * <p/>
 * ---------------------------------------
 */
public class ProgressDialogUtility {

    private static ProgressDialog progressDialog;

    /**
     * The message is a string resource id, looked up through the given context's resources.
     */
    public static void show(Context context, int message) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        int progressStyle;
        // API 23 and above get the Material light dialog theme; older versions fall back to Holo
        // light.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            progressStyle = android.R.style.Theme_Material_Light_Dialog;
        } else {
            progressStyle = AlertDialog.THEME_HOLO_LIGHT;
        }
        progressDialog = new ProgressDialog(context, progressStyle);
        progressDialog.setMessage(context.getResources().getString(message));
        // The back key cannot close it, so only dismiss() or a later show() removes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismiss() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }
}

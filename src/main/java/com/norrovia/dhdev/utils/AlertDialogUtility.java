/*
 * Builds and shows a platform AlertDialog with an optional title, a positive button, optional
 * negative and neutral buttons and an optional DialogButtonListener, then tints the buttons by
 * theme. Every short overload forwards to the eight-argument showAlertDialog, passing null for the
 * negative and neutral texts it lacks so those buttons are not added. The instance is a lazily
 * created, unsynchronized singleton that keeps no state between calls.
 */
package com.norrovia.dhdev.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.norrovia.dhdev.R;

public class AlertDialogUtility {

    private static AlertDialogUtility utility;

    public static AlertDialogUtility getInstance() {
        if (utility == null)
            utility = new AlertDialogUtility();
        return utility;
    }

    public void showAlertDialog(Context context, String titleMessage, String message) {
        // The two "OK" overloads make the dialog non-cancelable, while the overload that takes
        // only positiveButtonText makes it cancelable.
        showAlertDialog(context, titleMessage, message, "OK", null, null, null, false);
    }

    public void showAlertDialog(Context context, String titleMessage, String message, DialogButtonListener dialogListener) {
        showAlertDialog(context, titleMessage, message, "OK", null, null, dialogListener, false);
    }

    public void showAlertDialog(Context context, String titleMessage, String message, String positiveButtonText) {
        showAlertDialog(context, titleMessage, message, positiveButtonText, null, null, null, true);
    }

    public void showAlertDialog(Context context, String titleMessage, String message, String positiveButtonText, DialogButtonListener dialogListener, boolean isCancelable) {
        showAlertDialog(context, titleMessage, message, positiveButtonText, null, null, dialogListener, isCancelable);
    }

    public void showAlertDialog(Context context, String titleMessage, String message, String positiveButtonText, String negativeButtonText, DialogButtonListener dialogListener, boolean isCancelable) {
        showAlertDialog(context, titleMessage, message, positiveButtonText, negativeButtonText, null, dialogListener, isCancelable);
    }

    public void showAlertDialog(Context context, String titleMessage, String message, String positiveButtonText, String negativeButtonText, String neutralButtonText, final DialogButtonListener dialogListener, boolean isCancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null or empty title is skipped, so no title is set on the builder.
        if (!TextUtils.isEmpty(titleMessage))
            builder.setTitle(titleMessage);
        builder.setMessage(message);
        builder.setCancelable(isCancelable);
        // The positive button is always added; each click handler dismisses the dialog first and
        // then calls the listener, which may be null for a plain notice.
        builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (dialogListener != null)
                    dialogListener.onPositiveButtonClick();

            }
        });
        if (!TextUtils.isEmpty(negativeButtonText)) {
            builder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (dialogListener != null)
                        dialogListener.onNegativeButtonClick();
                }
            });
        }
        if (!TextUtils.isEmpty(neutralButtonText)) {
            builder.setNeutralButton(neutralButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (dialogListener != null)
                        dialogListener.onNeutralButtonClick();
                }
            });
        }
        AlertDialog alertDialog = builder.create();

        // show() has to come before getButton, since the button views are only built when the
        // dialog is created and getButton would otherwise return null and the colour calls would
        // fail.
        alertDialog.show();

        // Applies R.color.no_change_white when Utils.checkThemeColorDarkSet returns true and
        // R.color.only_black otherwise, to the negative, positive and neutral buttons alike.
        if (Utils.checkThemeColorDarkSet(context)) {
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(context.getColor(R.color.no_change_white));
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getColor(R.color.no_change_white));
            alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(context.getColor(R.color.no_change_white));
        } else {
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(context.getColor(R.color.only_black));
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getColor(R.color.only_black));
            alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(context.getColor(R.color.only_black));
        }
    }
}

// Stand-in for the RateThisApp library (not served by a registry): a small working replacement.
// showRateDialog shows a dialog whose three choices call the callback: rate now (yes), no thanks
// (no) and later (cancel); cancelling the dialog counts as later.
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class RateThisApp {
    private static Callback callback;

    public static void setCallback(Callback callback) {
        RateThisApp.callback = callback;
    }

    public static void showRateDialog(Context context) {
        DialogInterface.OnClickListener onChoice = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback == null) {
                    return;
                }
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    callback.onYesClicked();
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    callback.onNoClicked();
                } else {
                    callback.onCancelClicked();
                }
            }
        };
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, would you mind taking a moment to rate it?")
                .setPositiveButton("Rate now", onChoice)
                .setNegativeButton("No, thanks", onChoice)
                .setNeutralButton("Later", onChoice)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onChoice.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                    }
                })
                .show();
    }

    public interface Callback {
        void onYesClicked();

        void onNoClicked();

        void onCancelClicked();
    }
}

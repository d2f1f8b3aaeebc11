/*
 * Every dismissal of the dialog, however it is caused, ends in the same onADClosed call. With no
 * listener set, the dismissal is reported to no one.
 */
package com.norneVio.View;

import android.content.DialogInterface;

/** Reports the native interstitial dialog's dismissal as onADClosed. */
public class DialogDismissListener implements DialogInterface.OnDismissListener {
    private final NativeDialogView dialog;

    public DialogDismissListener(NativeDialogView dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        if (dialog.mListener != null) {
            dialog.mListener.onADClosed(dialog);
        }
    }
}

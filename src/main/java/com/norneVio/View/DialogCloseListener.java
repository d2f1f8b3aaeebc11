package com.norneVio.View;

import android.view.View;

/** The native interstitial dialog's close button: closes the dialog. */
public class DialogCloseListener implements View.OnClickListener {
    private final NativeDialogView dialog;

    public DialogCloseListener(NativeDialogView dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancleAD();
    }
}

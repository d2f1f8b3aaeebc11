package com.norneVio.View;

import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a press (ACTION_DOWN) on the native interstitial dialog as a click; returns false so the
 * view's own click handling still runs.
 */
public class DialogTouchListener implements View.OnTouchListener {
    private final NativeDialogView dialog;

    public DialogTouchListener(NativeDialogView dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && dialog.mListener != null) {
            dialog.mListener.onADClicked(dialog);
        }
        return false;
    }
}

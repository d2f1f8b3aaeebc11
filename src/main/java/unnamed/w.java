package unnamed;

import android.content.DialogInterface;

import com.norneVio.View.NativeDialogView;

/** Reports the native interstitial dialog's dismissal as onADClosed. */
public class w implements DialogInterface.OnDismissListener {
    private final NativeDialogView dialog;

    public w(NativeDialogView dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        if (dialog.mListener != null) {
            dialog.mListener.onADClosed(dialog);
        }
    }
}

package unnamed;

import android.view.View;

import com.norneVio.View.NativeDialogView;

/** The native interstitial dialog's close button: closes the dialog. */
public class x implements View.OnClickListener {
    private final NativeDialogView dialog;

    public x(NativeDialogView dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancleAD();
    }
}

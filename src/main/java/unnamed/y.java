package unnamed;

import com.norneVio.View.NativeDialogView;

/** The area around the native interstitial dialog's close button: closes the dialog too. */
public class y extends x {
    public y(NativeDialogView dialog) {
        super(dialog);
    }
}

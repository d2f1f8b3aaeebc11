package unnamed;

import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.norneVio.View.NativeDialogView;

/** A click on the native interstitial's download button: sets downBtnClickFlag and reports the click. */
public class aa implements AppDownloadButton.ClickActionListener {
    private final NativeDialogView dialog;

    public aa(NativeDialogView dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClickAction(AppDownloadButton button) {
        dialog.downBtnClickFlag = true;
        if (dialog.mListener != null) {
            dialog.mListener.onADClicked(dialog);
        }
    }
}

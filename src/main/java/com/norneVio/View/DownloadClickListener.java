package com.norneVio.View;

import com.huawei.openalliance.ad.views.AppDownloadButton;

/** A click on the native interstitial's download button: sets downBtnClickFlag and reports the click. */
public class DownloadClickListener implements AppDownloadButton.ClickActionListener {
    private final NativeDialogView dialog;

    public DownloadClickListener(NativeDialogView dialog) {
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

package com.norneVio.View;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.norneVio.utils.NormalLoadPictrue;

/**
 * The native interstitial's picture arrived: sets it into the dialog's image view and reports
 * onADLoaded. A failed picture is reported as onADError.
 */
public class DialogPictureListener implements NormalLoadPictrue.PicLoadListener {
    private final NativeDialogView dialog;
    private final ImageView imageView;

    public DialogPictureListener(NativeDialogView dialog, ImageView imageView) {
        this.dialog = dialog;
        this.imageView = imageView;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        if (dialog.mListener != null) {
            dialog.mListener.onADLoaded(dialog);
        }
    }

    @Override
    public void onFail() {
        if (dialog.mListener != null) {
            dialog.mListener.onADError(dialog, -1, "picture load failed");
        }
    }
}

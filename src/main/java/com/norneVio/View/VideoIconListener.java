package com.norneVio.View;

import android.graphics.Bitmap;

import com.norneVio.utils.NormalLoadPictrue;

/** The native video ad's icon arrived: shows it in the holder's icon view, when there is one. */
public class VideoIconListener implements NormalLoadPictrue.PicLoadListener {
    private final NativeVideoAdActivity activity;

    public VideoIconListener(NativeVideoAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        if (activity.holder.icon != null) {
            activity.holder.icon.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onFail() {
    }
}

package com.norneVio.View;

import android.graphics.Bitmap;
import android.view.View;

import com.norneVio.utils.NormalLoadPictrue;

/**
 * The native banner's picture arrived: fills the holder from the ad (picture, title, description),
 * shows the banner and reports onADPresent. A failed picture is reported as onADError.
 */
public class BannerPictureListener implements NormalLoadPictrue.PicLoadListener {
    private final NativeBannerView banner;

    public BannerPictureListener(NativeBannerView banner) {
        this.banner = banner;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        banner.holder.icon.setImageBitmap(bitmap);
        banner.holder.app_name.setText(banner.mAdData.getTitle());
        banner.holder.desc.setText(banner.mAdData.getDescription());
        banner.setVisibility(View.VISIBLE);
        if (banner.mListener != null) {
            banner.mListener.onADPresent(banner);
        }
    }

    @Override
    public void onFail() {
        if (banner.mListener != null) {
            banner.mListener.onADError(banner, -1, "picture load failed");
        }
    }
}

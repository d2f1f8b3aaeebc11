/* Stand-in for the ad SDK's interstitial ad (stubs/): loads its slot from the ad inventory and shows
 * the picture in a real Dialog. */
package com.huawei.openalliance.ad.inter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.huawei.openalliance.ad.AdInventory;
import com.huawei.openalliance.ad.inter.listeners.InterstitialAdListener;

import java.io.IOException;

public class InterstitialAd {
    private final Context context;
    private String adId;
    private InterstitialAdListener listener;
    private Bitmap picture;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Posts onAdLoaded once the slot's picture is read, else onAdFailed with the error code. */
    public void loadAd() {
        AdInventory.post(() -> {
            AdInventory.Slot slot = AdInventory.find(adId);
            if (slot == null) {
                listener.onAdFailed(AdInventory.ERROR_NO_AD);
                return;
            }
            try {
                picture = AdInventory.picture(slot.picture.getUrl());
            } catch (IOException e) {
                listener.onAdFailed(AdInventory.ERROR_PICTURE);
                return;
            }
            listener.onAdLoaded();
        }, 0);
    }

    /**
     * Opens a dialog with the picture (onAdOpened when shown); a click on the picture reports
     * onAdClicked, dismissing the dialog onAdClosed. Does nothing before the ad has loaded.
     */
    public void show() {
        if (picture == null) {
            return;
        }
        ImageView view = new ImageView(context);
        view.setImageBitmap(picture);
        view.setOnClickListener(v -> listener.onAdClicked());
        Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        dialog.setOnShowListener(d -> listener.onAdOpened());
        dialog.setOnDismissListener(d -> listener.onAdClosed());
        dialog.show();
    }
}

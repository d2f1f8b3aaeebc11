/* Stand-in for the ad SDK's splash view (stubs/): loads its slot from the ad inventory, shows the
 * picture above a bar with the app's logo and name, and dismisses itself after a display time. */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.AdInventory;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.listeners.AdListener;

import java.io.IOException;

public class PPSSplashView extends LinearLayout {
    /** How long a loaded splash ad shows before onAdDismissed. */
    public static final long DISPLAY_MILLIS = 3000;

    private final ImageView picture;
    private final TextView mediaBar;
    private AdSlotParam adSlotParam;
    private AdListener listener;

    public PPSSplashView(Context context) {
        this(context, null);
    }

    public PPSSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        picture = new ImageView(context);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mediaBar = new TextView(context);
        addView(mediaBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdSlotParam(AdSlotParam adSlotParam) {
        this.adSlotParam = adSlotParam;
    }

    public void setLogoResId(int resId) {
        mediaBar.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setMediaNameResId(int resId) {
        mediaBar.setText(resId);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Posts onAdLoaded with the first of the param's slots the inventory holds, then onAdDismissed
     * DISPLAY_MILLIS later; onAdFailedToLoad with the error code when it holds none or the picture
     * cannot be read.
     */
    public void loadAd() {
        AdInventory.post(() -> {
            AdInventory.Slot slot = null;
            for (String id : adSlotParam.getAdIds()) {
                slot = slot != null ? slot : AdInventory.find(id);
            }
            if (slot == null) {
                listener.onAdFailedToLoad(AdInventory.ERROR_NO_AD);
                return;
            }
            try {
                picture.setImageBitmap(AdInventory.picture(slot.picture.getUrl()));
            } catch (IOException e) {
                listener.onAdFailedToLoad(AdInventory.ERROR_PICTURE);
                return;
            }
            listener.onAdLoaded();
            AdInventory.post(listener::onAdDismissed, DISPLAY_MILLIS);
        }, 0);
    }
}

/* Stand-in for the ad SDK's banner view (stubs/): loads its slot from the ad inventory and shows the
 * picture with a close control. */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.openalliance.ad.AdInventory;
import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;

import java.io.IOException;

public class PPSBannerView extends FrameLayout {
    private final ImageView picture;
    /** The close control: a click reports onAdClosed. */
    private final TextView close;
    private String adId;
    private long refreshSeconds;
    private BannerAdListener listener;

    public PPSBannerView(Context context) {
        this(context, null);
    }

    public PPSBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        picture = new ImageView(context);
        picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        close = new TextView(context);
        close.setText("×");
        close.setVisibility(View.GONE);
        close.setOnClickListener(v -> listener.onAdClosed());
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    /** The picture's height follows the size's height in dp. */
    public void setBannerSize(BannerSize size) {
        picture.getLayoutParams().height = (int) (size.getHeight() * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Seconds between automatic reloads; 0 turns them off (only 0 is used). */
    public void setBannerRefresh(long seconds) {
        refreshSeconds = seconds;
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /** Posts onAdLoaded with the slot's picture shown, or onAdFailedToLoad with the error code. */
    public void loadAd() {
        AdInventory.post(() -> {
            AdInventory.Slot slot = AdInventory.find(adId);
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
            close.setVisibility(View.VISIBLE);
            listener.onAdLoaded();
        }, 0);
    }
}

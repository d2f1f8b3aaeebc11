/* Stand-in for the ad SDK's native video view (stubs/): a FrameLayout that shows the registered
 * ad's picture in place of its video. */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.openalliance.ad.AdInventory;
import com.huawei.openalliance.ad.inter.data.NativeAd;

import java.io.IOException;

public class NativeVideoView extends FrameLayout {
    private final ImageView frame;

    public NativeVideoView(Context context) {
        this(context, null);
    }

    public NativeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frame = new ImageView(context);
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Posts the ad's picture into the view; a missing or unreadable picture leaves it empty. */
    void show(NativeAd ad) {
        AdInventory.post(() -> {
            if (ad.getImageInfos().isEmpty()) {
                return;
            }
            try {
                frame.setImageBitmap(AdInventory.picture(ad.getImageInfos().get(0).getUrl()));
            } catch (IOException e) {
                Log.w("NativeVideoView", "no picture: " + e);
            }
        }, 0);
    }
}

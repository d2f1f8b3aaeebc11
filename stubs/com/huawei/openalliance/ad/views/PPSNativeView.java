/* Stand-in for the ad SDK's native ad container (stubs/): a RelativeLayout on which a native ad is
 * registered, so that a click on the registered views marks the ad clicked. */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.NativeAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PPSNativeView extends RelativeLayout {
    private NativeAd ad;

    public PPSNativeView(Context context) {
        super(context);
    }

    public PPSNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Registers the ad with this view itself as the click target. */
    public void register(INativeAd ad) {
        register(ad, Collections.singletonList(this), null);
    }

    /** Registers the ad with the given click targets; the video view shows the ad and is one too. */
    public void register(INativeAd ad, List<View> clickViews, NativeVideoView videoView) {
        final NativeAd nativeAd = (NativeAd) ad;
        this.ad = nativeAd;
        List<View> targets = new ArrayList<>(clickViews);
        if (videoView != null) {
            videoView.show(nativeAd);
            targets.add(videoView);
        }
        for (View view : targets) {
            view.setOnClickListener(v -> nativeAd.click());
        }
    }

    /** Binds the button to the ad registered on this view; false when none was. */
    public boolean register(AppDownloadButton button) {
        if (ad == null) {
            return false;
        }
        button.bind(ad);
        return true;
    }
}

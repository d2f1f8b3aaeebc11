package com.norneVio.View;

import android.view.View;
import android.widget.FrameLayout;

/**
 * The native banner's close button: takes the banner out of its container and reports onADClosed
 * to the banner's listener.
 */
public class BannerCloseListener implements View.OnClickListener {
    private final NativeBannerView banner;
    private final FrameLayout container;

    public BannerCloseListener(NativeBannerView banner, FrameLayout container) {
        this.banner = banner;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.removeView(banner);
        banner.cancleAD();
    }
}

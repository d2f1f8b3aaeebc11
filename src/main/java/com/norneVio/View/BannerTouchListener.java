package com.norneVio.View;

import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a press (ACTION_DOWN) on the native banner as a click; returns false so the view's own
 * click handling still runs.
 */
public class BannerTouchListener implements View.OnTouchListener {
    private final NativeBannerView banner;

    public BannerTouchListener(NativeBannerView banner) {
        this.banner = banner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && banner.mListener != null) {
            banner.mListener.onADClicked(banner);
        }
        return false;
    }
}

package com.norneVio.View;

import android.view.View;

/** A click on the native video ad: reports onADClicked to the activity's listener. */
public class VideoClickListener implements View.OnClickListener {
    private final NativeVideoAdActivity activity;

    public VideoClickListener(NativeVideoAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mListener != null) {
            activity.mListener.onADClicked(activity);
        }
    }
}

/* Stand-in for the HMS game buoy (stubs/): a small view put on and taken off the activity's content. */
package com.huawei.hms.jos.games.buoy;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BuoyClient {
    /** Tag of the buoy view in the activity's content. */
    public static final String BUOY_TAG = "hms_buoy";
    private final Activity activity;

    public BuoyClient(Activity activity) {
        this.activity = activity;
    }

    public void showFloatWindow() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content.findViewWithTag(BUOY_TAG) == null) {
            TextView buoy = new TextView(activity);
            buoy.setTag(BUOY_TAG);
            buoy.setText("G");
            content.addView(buoy, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        }
    }

    public void hideFloatWindow() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.removeView(content.findViewWithTag(BUOY_TAG));
    }
}

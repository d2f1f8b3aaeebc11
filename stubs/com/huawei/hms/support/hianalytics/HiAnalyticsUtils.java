/* Stand-in for the HMS analytics utility (stubs/): remembers whether its log is on. */
package com.huawei.hms.support.hianalytics;

import android.util.Log;

public class HiAnalyticsUtils {
    private static final HiAnalyticsUtils INSTANCE = new HiAnalyticsUtils();
    private boolean logEnabled;

    public static HiAnalyticsUtils getInstance() {
        return INSTANCE;
    }

    public void enableLog() {
        if (!logEnabled) {
            logEnabled = true;
            Log.i("HMS", "analytics log enabled");
        }
    }
}

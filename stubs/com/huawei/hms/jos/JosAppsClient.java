/* Stand-in for the HMS app services client (stubs/): init has nothing to set up here, so it only logs. */
package com.huawei.hms.jos;

import android.app.Activity;
import android.util.Log;

public class JosAppsClient {
    private final Activity activity;

    JosAppsClient(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        Log.i("HMS", "app services init for " + activity.getPackageName());
    }
}

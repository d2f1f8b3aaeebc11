/* Stand-in for the ad SDK's entry point (stubs/): keeps the log settings the plug-in gives it. */
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.util.Log;

public class HiAd {
    private static HiAd instance;
    private boolean logEnabled;
    private int logLevel;

    public static synchronized HiAd getInstance(Context context) {
        if (instance == null) {
            instance = new HiAd();
        }
        return instance;
    }

    public void initLog(boolean enable, int level) {
        logEnabled = enable;
        logLevel = level;
        Log.i("HiAd", "initLog enable=" + logEnabled + " level=" + logLevel);
    }
}

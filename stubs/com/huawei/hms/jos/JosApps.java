/* Stand-in for the HMS app services entry (stubs/): the app client and the update client, with the known version as state. */
package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Context;

public class JosApps {
    static final String UPDATE_PREFS = "hms_update";

    public static JosAppsClient getJosAppsClient(Activity activity) {
        return new JosAppsClient(activity);
    }

    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        return new AppUpdateClient();
    }

    /** Stand-in state: the newest version code the app store knows of this app (none until set). */
    public static void setKnownVersion(Context context, int versionCode) {
        context.getSharedPreferences(UPDATE_PREFS, Context.MODE_PRIVATE).edit().putInt("knownVersion", versionCode).commit();
    }
}

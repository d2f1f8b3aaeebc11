/* Stand-in for the HMS utility (stubs/): the services here need nothing from the application, so this only logs it. */
package com.huawei.hms.api;

import android.app.Application;
import android.util.Log;

public class HuaweiMobileServicesUtil {
    public static void setApplication(Application app) {
        Log.i("HMS", "application set: " + app.getPackageName());
    }
}

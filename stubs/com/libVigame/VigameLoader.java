/* Replacement for the game framework's VigameLoader (stubs/): the game's current activity and screen
 * orientation, which the game sets, and a reader of the application's meta-data. */
package com.libVigame;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class VigameLoader {
    public static Activity mActivity;
    public static int mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    /** The application's meta-data value under key as a string, "" when absent. */
    public static String getMateDate(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

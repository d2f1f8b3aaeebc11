/* Replacement for the game framework's platform Utils (stubs/): the game's app and project ids from the
 * application's meta-data "appid" and "prjid", and the device id (Settings.Secure.ANDROID_ID). */
package com.google.extra.platform;

import android.provider.Settings;

import com.libVigame.VigameLoader;

public class Utils {
    public static String get_appid() {
        return VigameLoader.getMateDate(VigameLoader.mActivity, "appid");
    }

    public static String get_prjid() {
        return VigameLoader.getMateDate(VigameLoader.mActivity, "prjid");
    }

    public static String get_imei() {
        return Settings.Secure.getString(VigameLoader.mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

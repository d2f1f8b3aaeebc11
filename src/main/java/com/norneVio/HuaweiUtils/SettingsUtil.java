package com.norneVio.HuaweiUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Keeps the user's answer to the protocol dialog in SharedPreferences, so the consent lasts across
 * starts, and reads flags from the application's meta-data.
 */
public class SettingsUtil {
    private static final String PREFS_NAME = "huawei_settings";
    private static final String KEY_AGREE_PROTOCOL = "agree_protocol";

    private final SharedPreferences mPreferences;

    private SettingsUtil(Context context) {
        this.mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The state lives in the preferences file, so a new object per call sees the same answer.
     */
    public static SettingsUtil getInstance(Context context) {
        return new SettingsUtil(context.getApplicationContext());
    }

    public boolean isAgreeProtocol() {
        return this.mPreferences.getBoolean(KEY_AGREE_PROTOCOL, false);
    }

    public void userAgree() {
        this.mPreferences.edit().putBoolean(KEY_AGREE_PROTOCOL, true).apply();
    }

    public void userDecline() {
        this.mPreferences.edit().putBoolean(KEY_AGREE_PROTOCOL, false).apply();
    }

    /**
     * Returns false when the key is absent or the package cannot be read.
     */
    public static boolean getMetaDataBooleanFromAppication(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.getBoolean(key, false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}

/* Stand-in for the HMS app update client (stubs/): compares the known version with the app's and shows the update dialog. */
package com.huawei.hms.jos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    private static final int STATUS_NO_UPGRADE = 0;
    private static final int STATUS_HAS_UPGRADE = 1;
    private static final int APP_NOT_FOUND = 1;

    /** Answers on the main looper: "status" and, when a newer version is known, "updatesdk_update_info". */
    public void checkAppUpdate(final Context context, final CheckUpdateCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(() -> {
            long current;
            try {
                current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
            } catch (PackageManager.NameNotFoundException e) {
                callBack.onUpdateStoreError(APP_NOT_FOUND);
                return;
            }
            // Unlike HMS, which asks the app store, the newest version comes from this app's own
            // preferences (set by JosApps.setKnownVersion); unset gives -1, so no upgrade is
            // reported.
            int known = context.getSharedPreferences(JosApps.UPDATE_PREFS, Context.MODE_PRIVATE).getInt("knownVersion", -1);
            Intent intent = new Intent();
            if (known > current) {
                intent.putExtra("status", STATUS_HAS_UPGRADE);
                intent.putExtra("updatesdk_update_info", new ApkUpgradeInfo(context.getPackageName(), known));
            } else {
                intent.putExtra("status", STATUS_NO_UPGRADE);
            }
            callBack.onUpdateInfo(intent);
        });
    }

    public void showUpdateDialog(Activity activity, ApkUpgradeInfo info, boolean isShowCheckUpdateFailed) {
        new AlertDialog.Builder(activity)
                .setTitle("Update")
                .setMessage("Version " + info.getVersionCode() + " of " + info.getPackageName() + " is available.")
                .setPositiveButton("OK", null)
                .show();
    }
}

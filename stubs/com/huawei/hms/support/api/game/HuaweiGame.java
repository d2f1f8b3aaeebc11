/* Stand-in for the HMS game API (stubs/): buoy, real-name info and certification page for the signed-in account. */
package com.huawei.hms.support.api.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;

public class HuaweiGame {
    public static final String GAME_API = "HuaweiGame.GAME_API";
    private static final String PREFS = "hms_game";
    private static final int NOT_CONNECTED = 7001;
    private static final int NOT_SIGNED_IN = 7002;

    /** Stand-in state: the account's real-name result, -1 not verified (until set), 0 minor, 1 adult. */
    public static void setRealName(Context context, int hasAdult) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("hasAdult", hasAdult).commit();
    }

    /** Status 0 when the client is connected and the app has a signed-in account. */
    private static Status check(HuaweiApiClient client) {
        if (!client.isConnected()) {
            return new Status(NOT_CONNECTED, "client not connected", null);
        }
        Context context = client.getContext();
        if (!HuaweiIdAuthManager.getService(context, HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM).silentSignIn().isSuccessful()) {
            return new Status(NOT_SIGNED_IN, "no signed-in account", null);
        }
        return new Status(0, "success", null);
    }

    public static class HuaweiGameApi {
        public static PendingResult<ShowFloatWindowResult> showFloatWindow(HuaweiApiClient client, Activity activity) {
            Status status = check(client);
            if (status.getStatusCode() == 0) {
                Games.getBuoyClient(activity).showFloatWindow();
            }
            return new PendingResult<>(new ShowFloatWindowResult(status));
        }

        public static PendingResult<PlayerCertificationInfo> getPlayerCertificationInfo(HuaweiApiClient client) {
            // Unlike HMS, the real-name result comes from this app's preferences (set by
            // HuaweiGame.setRealName), -1 when unset, and is returned even when check fails.
            int hasAdult = client.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("hasAdult", -1);
            return new PendingResult<>(new PlayerCertificationInfo(check(client), hasAdult));
        }

        public static PendingResult<CertificateIntentResult> getPlayerCertificationIntent(HuaweiApiClient client) {
            Status status = check(client);
            Intent intent = status.getStatusCode() != 0 ? null
                    : new Intent(HuaweiGame.class.getName() + ".CERTIFY").putExtra("package", client.getContext().getPackageName());
            return new PendingResult<>(new CertificateIntentResult(status, intent));
        }
    }
}

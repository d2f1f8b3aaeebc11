/* Stand-in for the HMS account manager (stubs/): sign-in services, the sign-in result, and the user's answer. */
package com.huawei.hms.support.hwid;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;
import java.util.UUID;

public class HuaweiIdAuthManager {
    /** The app's SharedPreferences holding the authorized account (key "account", its JSON). */
    public static final String ACCOUNT_PREFS = "hms_account";
    private static final int SIGN_IN_CANCELLED = 2002;

    public static HuaweiIdAuthService getService(Context context, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService(context);
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        String account = data.getStringExtra("account");
        if (account != null) {
            try {
                return new Task<>(new AuthHuaweiId(account), null);
            } catch (JSONException e) {
                return new Task<>(null, e);
            }
        }
        return new Task<>(null, new ApiException(new Status(SIGN_IN_CANCELLED, "sign-in refused", null)));
    }

    /**
     * The user's answer to the sign-in Intent: returns the result data for onActivityResult.
     * Accepting authorizes the app (an account with generated ids, kept in the app's SharedPreferences)
     * with a fresh id token; refusing leaves the state as it was.
     */
    public static Intent answerSignIn(Context context, boolean accept) {
        Intent data = new Intent();
        if (!accept) {
            return data;
        }
        try {
            String stored = context.getSharedPreferences(ACCOUNT_PREFS, Context.MODE_PRIVATE).getString("account", null);
            JSONObject account = stored != null ? new JSONObject(stored) : new JSONObject()
                    .put("openId", UUID.randomUUID().toString().replace("-", ""))
                    .put("playerId", String.valueOf(100000000L + new Random().nextInt(900000000)))
                    .put("playerLevel", 1);
            account.put("idToken", UUID.randomUUID().toString());
            context.getSharedPreferences(ACCOUNT_PREFS, Context.MODE_PRIVATE).edit()
                    .putString("account", account.toString()).commit();
            data.putExtra("account", account.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return data;
    }
}

/* Stand-in for the HMS sign-in service (stubs/): silent sign-in answers from the app's authorized account. */
package com.huawei.hms.support.hwid.service;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import org.json.JSONException;

public class HuaweiIdAuthService {
    private static final int SIGN_IN_REQUIRED = 2001;
    private final Context context;

    public HuaweiIdAuthService(Context context) {
        this.context = context;
    }

    /** Succeeds once the app has been authorized (HuaweiIdAuthManager.answerSignIn), fails before. */
    public Task<AuthHuaweiId> silentSignIn() {
        String account = context.getSharedPreferences(HuaweiIdAuthManager.ACCOUNT_PREFS, Context.MODE_PRIVATE)
                .getString("account", null);
        if (account == null) {
            return new Task<>(null, new ApiException(new Status(SIGN_IN_REQUIRED, "sign-in required", getSignInIntent())));
        }
        try {
            return new Task<>(new AuthHuaweiId(account), null);
        } catch (JSONException e) {
            return new Task<>(null, e);
        }
    }

    /** The sign-in page; the user answers it through HuaweiIdAuthManager.answerSignIn. */
    public Intent getSignInIntent() {
        return new Intent(HuaweiIdAuthService.class.getName() + ".SIGN_IN").putExtra("package", context.getPackageName());
    }
}

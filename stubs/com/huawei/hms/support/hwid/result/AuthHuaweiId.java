/* Stand-in for the HMS signed-in account (stubs/): the account JSON that sign-in stored (openId, playerId, playerLevel, idToken). */
package com.huawei.hms.support.hwid.result;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthHuaweiId {
    private final JSONObject account;

    public AuthHuaweiId(String json) throws JSONException {
        account = new JSONObject(json);
    }

    public String getIdToken() {
        return account.optString("idToken", null);
    }

    public String toJson() throws JSONException {
        return account.toString();
    }

    @Override
    public String toString() {
        return "AuthHuaweiId{openId=" + account.optString("openId") + "}";
    }
}

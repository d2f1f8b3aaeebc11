/* Stand-in for the HMS players client (stubs/): the current player comes from the app's signed-in account. */
package com.huawei.hms.jos.games.player;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayersClientImpl implements PlayersClient {
    private final Context context;

    public PlayersClientImpl(Context context) {
        this.context = context;
    }

    /** Fails with the sign-in's ApiException while the app is not authorized. */
    @Override
    public Task<Player> getCurrentPlayer() {
        Task<AuthHuaweiId> signIn = HuaweiIdAuthManager.getService(context, HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM).silentSignIn();
        if (!signIn.isSuccessful()) {
            return new Task<>(null, signIn.getException());
        }
        try {
            JSONObject account = new JSONObject(signIn.getResult().toJson());
            return new Task<>(new Player(account.getString("playerId"), account.getString("openId"),
                    account.getInt("playerLevel")), null);
        } catch (JSONException e) {
            return new Task<>(null, e);
        }
    }
}

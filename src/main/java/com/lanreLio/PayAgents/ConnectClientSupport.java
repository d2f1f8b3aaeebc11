/*
 * Keeps one shared Huawei API client with the game API and hands it to callers through a callback.
 * A connected client is returned at once; otherwise a new client is built, stored in the shared
 * field and told to connect. The callback then gets that client on connection, or null on
 * suspension or failure.
 */
package com.lanreLio.PayAgents;

import android.app.Activity;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.game.HuaweiGame;

public class ConnectClientSupport {
    /**
     * Created eagerly; get returns this instance, so every caller shares one mApiClient.
     */
    private final static ConnectClientSupport INS = new ConnectClientSupport();
    HuaweiApiClient mApiClient;

    public static ConnectClientSupport get(){
        return INS;
    }

    public void connect(final Activity activity, final IConnectCallBack back) {
        // Missing arguments return silently, so no result is ever delivered.
        if (activity == null || back == null) {
            return;
        }
        // Here the callback runs synchronously, before connect returns.
        if (mApiClient != null && mApiClient.isConnected()) {
            back.onResult(mApiClient);
            return;
        }
        // Each callback answers with the client it was built for, even after a later connect
        // call has replaced the field.
        final HuaweiApiClient[] client = new HuaweiApiClient[1];
        mApiClient = client[0] = new HuaweiApiClient.Builder(activity)
                .addApi(HuaweiGame.GAME_API)
                .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks(){
                    @Override
                    public void onConnected() {
                        back.onResult(client[0]);
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        // A client that connected and later suspends reports twice: first itself,
                        // then null.
                        back.onResult(null);
                    }
                })
                .addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {

                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        back.onResult(null);
                    }
                }).build();
        mApiClient.connect(activity);
    }

    public interface IConnectCallBack{
        void onResult(HuaweiApiClient apiClient);
    }
}

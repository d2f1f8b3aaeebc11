/* Stand-in for the HMS API client (stubs/): connects on the main looper when the services are available (app state). */
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class HuaweiApiClient {
    private static final String PREFS = "hms_core";
    private static final int SERVICE_MISSING = 1;

    private final Context context;
    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;
    private boolean connected;

    private HuaweiApiClient(Builder builder) {
        context = builder.context;
        callbacks = builder.callbacks;
        failedListener = builder.failedListener;
    }

    /** Stand-in state: whether the services answer a connect (true until set). */
    public static void setServiceAvailable(Context context, boolean available) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("available", available).commit();
    }

    public Context getContext() {
        return context;
    }

    public void connect(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The real client binds to the installed HMS Core. This stub only reads its own
            // "available" preference, true when unset, and answers on a later main-looper turn.
            connected = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("available", true);
            if (connected && callbacks != null) {
                callbacks.onConnected();
            } else if (!connected && failedListener != null) {
                failedListener.onConnectionFailed(new ConnectionResult(SERVICE_MISSING));
            }
        });
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private ConnectionCallbacks callbacks;
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** This stand-in serves only the game API, so the API is not recorded. */
        public Builder addApi(String api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            this.failedListener = listener;
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(this);
        }
    }
}

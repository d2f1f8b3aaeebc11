package com.norneVio.HuaweiUtils;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * The connection to the system's fast splash service. The service shows its splash as soon as it
 * is bound, so a connection counts as the splash being displayed.
 */
public class ExSplashServiceConnection implements ServiceConnection {
    private static final String TAG = "ExSplashConnection";
    private final Context mContext;
    private final SplashListener mListener;

    private ExSplashServiceConnection(Context context, SplashListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public static ExSplashServiceConnection getInstance(Context context, SplashListener listener) {
        return new ExSplashServiceConnection(context, listener);
    }

    /**
     * Reports the shown splash, then unbinds: the service needs the binding only to take the
     * request.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.i(TAG, "onServiceConnected " + name);
        if (this.mListener != null) {
            this.mListener.onDisplayed(true);
        }
        this.mContext.unbindService(this);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.i(TAG, "onServiceDisconnected " + name);
    }

    public interface SplashListener {
        void onDisplayed(boolean displayed);
    }
}

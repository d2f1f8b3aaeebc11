/* Replacement for the game framework's PayManager (stubs/): receives the pay agent's results, logs them, offers a
 * second pay for a failed one when allowed, and hands the rest to the one listener the game sets. */
package com.lanreLio;

import com.libVigame.VigameLog;

public class PayManager {
    private static final String TAG = "PayManager";
    private static PayManager sInstance;

    /** Called for a failed pay whose getPayTimes() is below setSecondPay's count, instead of the listener. */
    public interface PaySecondCallback {
        void onPay(PayParams payParams);
    }

    /** The game's listener. */
    public interface PayResultListener {
        void onPayFinish(PayParams params);

        /** An earlier purchase delivered after a restart; by default handled as a pay result. */
        default void onGotInventoryFinish(PayParams params) {
            onPayFinish(params);
        }
    }

    private int mSecondPay;
    private PaySecondCallback mPaySecondCallback;
    private PayResultListener mListener;

    public static PayManager getInstance() {
        if (sInstance == null) {
            sInstance = new PayManager();
        }
        return sInstance;
    }

    /** How many pay times a pay may use; above 1 a failed first pay goes to the PaySecondCallback. */
    public void setSecondPay(int secondPay) {
        mSecondPay = secondPay;
    }

    public void setPaySecondCallback(PaySecondCallback callback) {
        mPaySecondCallback = callback;
    }

    public void setPayResultListener(PayResultListener listener) {
        mListener = listener;
    }

    public void onPayFinish(PayParams params) {
        VigameLog.i(TAG, "onPayFinish " + params);
        if (params.getPayResult() != 0 && params.getPayTimes() < mSecondPay && mPaySecondCallback != null) {
            VigameLog.i(TAG, "second pay for " + params.getPayId());
            mPaySecondCallback.onPay(params);
            return;
        }
        if (mListener != null) {
            mListener.onPayFinish(params);
        }
    }

    public void onGotInventoryFinish(PayParams params) {
        VigameLog.i(TAG, "onGotInventoryFinish " + params);
        if (mListener != null) {
            mListener.onGotInventoryFinish(params);
        }
    }
}

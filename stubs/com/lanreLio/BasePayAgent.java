/* Replacement for the game framework's BasePayAgent (stubs/): the base of a pay channel agent; it reads the
 * channel's fee file from the app's assets and hands pay results to PayManager. */
package com.lanreLio;

import android.app.Activity;
import android.content.Intent;

import com.libVigame.VigameLog;

import java.io.InputStream;

public abstract class BasePayAgent {
    private static final String LOG_TAG = "BasePayAgent";

    protected Activity mActivity;
    protected FeeInfo mFeeInfo;
    private boolean mInited;

    public abstract boolean init(Activity activity);

    public abstract void pay(Activity activity, PayParams params);

    public abstract String getFeeInfoFileName();

    public abstract String getMarketPackage();

    public abstract int getPayAttribute();

    public abstract int getPayType();

    /**
     * Keeps the activity and parses the asset getFeeInfoFileName() into mFeeInfo.
     *
     * @return false when the file is missing or cannot be parsed
     */
    public boolean initFeeInfo(Activity activity) {
        mActivity = activity;
        try (InputStream in = activity.getAssets().open(getFeeInfoFileName())) {
            mFeeInfo = FeeInfo.parse(in);
            return true;
        } catch (Exception e) {
            VigameLog.e(LOG_TAG, "no fee info " + getFeeInfoFileName() + ": " + e);
            return false;
        }
    }

    public boolean isInited() {
        return mInited;
    }

    public void onInitFinish() {
        mInited = true;
        VigameLog.i(LOG_TAG, "pay agent " + getPayType() + " inited");
    }

    public void onPayFinish(PayParams params) {
        PayManager.getInstance().onPayFinish(params);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}

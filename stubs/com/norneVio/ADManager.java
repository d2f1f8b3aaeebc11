/* Replacement for the game framework's ADManager (stubs/): logs the ad statistics the plug-in reports and puts
 * the ad views it hands over on the current activity (VigameLoader.mActivity), one per ad type. */
package com.norneVio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.libVigame.VigameLoader;
import com.libVigame.VigameLog;

import java.util.HashMap;
import java.util.Map;

public class ADManager {
    private static final String TAG = "ADManager";
    private static ADManager sInstance;

    private final Map<String, View> mViews = new HashMap<>();
    private boolean mADStatus;

    public static ADManager getInstance() {
        if (sInstance == null) {
            sInstance = new ADManager();
        }
        return sInstance;
    }

    /**
     * Logs one statistic. action: 0 load, 1 show, 2 click; result: 1 success, 0 failure.
     */
    public void onADTJ(ADParam param, int action, int result) {
        String who = param == null ? "null" : param.getType() + "#" + param.getId();
        VigameLog.i(TAG, "onADTJ " + who + " action=" + action + " result=" + result);
    }

    /** Puts view on the current activity and keeps it under type, replacing the view kept there. */
    public void addView(String type, View view, FrameLayout.LayoutParams params) {
        closeAd(type);
        VigameLoader.mActivity.addContentView(view, params);
        mViews.put(type, view);
        VigameLog.i(TAG, "addView " + type);
    }

    /** Takes the view kept under type off its parent. */
    public void closeAd(String type) {
        View view = mViews.remove(type);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            VigameLog.i(TAG, "closeAd " + type);
        }
    }

    public boolean getADStatus() {
        return mADStatus;
    }

    public void setADStatus(boolean status) {
        mADStatus = status;
    }
}

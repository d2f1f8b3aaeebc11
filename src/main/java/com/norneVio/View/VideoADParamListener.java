package com.norneVio.View;

import com.norneVio.ADManager;
import com.norneVio.ADParam;

/**
 * The native video activity's listener: reports to the activity's ADParam with the same onADTJ
 * codes as the other native ads, and shows the ad once it is loaded.
 */
public class VideoADParamListener implements NativeVideoAdActivity.VideoADListener {
    private final NativeVideoAdActivity activity;

    public VideoADParamListener(NativeVideoAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onADLoaded(NativeVideoAdActivity a) {
        ADManager.getInstance().onADTJ(activity.mADParam, 0, 1);
        activity.showAD();
    }

    @Override
    public void onADError(NativeVideoAdActivity a, int errorCode, String errorMsg) {
        ADManager.getInstance().onADTJ(activity.mADParam, 0, 0);
        activity.mADParam.setStatusLoadFail();
    }

    @Override
    public void onADPresent(NativeVideoAdActivity a) {
        ADManager.getInstance().onADTJ(activity.mADParam, 1, 1);
        activity.mADParam.openSuccess();
    }

    @Override
    public void onADClosed(NativeVideoAdActivity a) {
        activity.mADParam.setStatusClosed();
    }

    @Override
    public void onADClicked(NativeVideoAdActivity a) {
        ADManager.getInstance().onADTJ(activity.mADParam, 2, 1);
        activity.mADParam.onClicked();
    }
}

/* Stand-in for the ad SDK's reward ad status listener (stubs/): what the viewer does with a shown ad. */
package com.huawei.openalliance.ad.inter.listeners;

public interface IRewardAdStatusListener {
    void onAdShown();

    void onAdClicked();

    void onAdCompleted();

    void onAdClosed();

    void onRewarded();

    void onAdError(int errorCode, int extra);
}

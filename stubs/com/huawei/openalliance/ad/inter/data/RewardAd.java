/* Stand-in for the ad SDK's reward ad (stubs/): a reward ad built from one inventory slot, whose
 * watchToEnd says whether the viewer watches it to the end. */
package com.huawei.openalliance.ad.inter.data;

import android.app.Activity;

import com.huawei.openalliance.ad.AdInventory;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;

public class RewardAd implements IRewardAd {
    /** How long the viewer spends on the ad before it closes. */
    public static final long PLAY_MILLIS = 1000;

    private final AdInventory.Slot slot;

    public RewardAd(AdInventory.Slot slot) {
        this.slot = slot;
    }

    /**
     * Shown at once; after PLAY_MILLIS the viewer either watched to the end (completed, rewarded,
     * closed) or closed it early (closed only).
     */
    @Override
    public void show(Activity activity, final IRewardAdStatusListener listener) {
        AdInventory.post(listener::onAdShown, 0);
        AdInventory.post(() -> {
            if (slot.watchToEnd) {
                listener.onAdCompleted();
                listener.onRewarded();
            }
            listener.onAdClosed();
        }, PLAY_MILLIS);
    }
}

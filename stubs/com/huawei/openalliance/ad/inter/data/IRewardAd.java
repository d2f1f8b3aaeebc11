/* Stand-in for the ad SDK's reward ad (stubs/): shows the ad and reports what the viewer does. */
package com.huawei.openalliance.ad.inter.data;

import android.app.Activity;

import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;

public interface IRewardAd {
    void show(Activity activity, IRewardAdStatusListener listener);
}

/* Stand-in for the ad SDK's reward ad loader (stubs/): loads the inventory's ads for its slot ids. */
package com.huawei.openalliance.ad.inter;

import android.content.Context;

import com.huawei.openalliance.ad.AdInventory;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.data.RewardAd;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

import java.util.List;
import java.util.Map;

public class RewardAdLoader implements IRewardAdLoader {
    private final String[] adIds;
    private RewardAdListener listener;

    public RewardAdLoader(Context context, String[] adIds) {
        this.adIds = adIds;
    }

    @Override
    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    /** Posts one ad per slot the inventory holds, or ERROR_NO_AD when it holds none of them. */
    @Override
    public void loadAds(int deviceType, boolean test) {
        AdInventory.post(() -> {
            Map<String, List<IRewardAd>> ads = AdInventory.ads(adIds, RewardAd::new);
            if (ads.isEmpty()) {
                listener.onAdFailed(AdInventory.ERROR_NO_AD);
            } else {
                listener.onAdsLoaded(ads);
            }
        }, 0);
    }
}

/* Stand-in for the ad SDK's native ad loader (stubs/): loads the inventory's ads for its slot ids. */
package com.huawei.openalliance.ad.inter;

import android.content.Context;

import com.huawei.openalliance.ad.AdInventory;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.NativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.util.List;
import java.util.Map;

public class NativeAdLoader implements INativeAdLoader {
    private final String[] adIds;
    private NativeAdListener listener;

    public NativeAdLoader(Context context, String[] adIds) {
        this.adIds = adIds;
    }

    @Override
    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Posts one ad per slot the inventory holds, or ERROR_NO_AD when it holds none of them. */
    @Override
    public void loadAds(int deviceType, boolean test) {
        AdInventory.post(() -> {
            Map<String, List<INativeAd>> ads = AdInventory.ads(adIds, NativeAd::new);
            if (ads.isEmpty()) {
                listener.onAdFailed(AdInventory.ERROR_NO_AD);
            } else {
                listener.onAdsLoaded(ads);
            }
        }, 0);
    }
}

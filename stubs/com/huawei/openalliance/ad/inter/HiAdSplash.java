/* Stand-in for the ad SDK's splash service (stubs/): answers splash availability from the ad inventory. */
package com.huawei.openalliance.ad.inter;

import android.content.Context;

import com.huawei.openalliance.ad.AdInventory;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;

public class HiAdSplash {
    private static HiAdSplash instance;
    private int sloganDefTime;

    public static synchronized HiAdSplash getInstance(Context context) {
        if (instance == null) {
            instance = new HiAdSplash();
        }
        return instance;
    }

    /** How long (ms) the slogan shows when no splash ad does. */
    public void setSloganDefTime(int millis) {
        sloganDefTime = millis;
    }

    /** True when the inventory holds a slot for one of the param's ad ids. */
    public boolean isAvailable(AdSlotParam param) {
        for (String id : param.getAdIds()) {
            if (AdInventory.find(id) != null) {
                return true;
            }
        }
        return false;
    }
}

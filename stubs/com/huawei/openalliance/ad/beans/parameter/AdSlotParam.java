/* Stand-in for the ad SDK's ad request parameters (stubs/): slot ids and request settings. */
package com.huawei.openalliance.ad.beans.parameter;

import java.util.ArrayList;
import java.util.List;

public class AdSlotParam {
    private final List<String> adIds;
    /**
     * deviceType, orientation and test are stored but nothing here reads them, unlike the SDK,
     * whose ad requests carry them.
     */
    private final int deviceType;
    private final int orientation;
    private final boolean test;

    private AdSlotParam(Builder builder) {
        adIds = new ArrayList<>(builder.adIds);
        deviceType = builder.deviceType;
        orientation = builder.orientation;
        test = builder.test;
    }

    public List<String> getAdIds() {
        return adIds;
    }

    public static class Builder {
        private List<String> adIds = new ArrayList<>();
        private int deviceType;
        private int orientation;
        private boolean test;

        public Builder setAdIds(List<String> adIds) {
            this.adIds = adIds;
            return this;
        }

        public Builder setDeviceType(int deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setTest(boolean test) {
            this.test = test;
            return this;
        }

        public AdSlotParam build() {
            return new AdSlotParam(this);
        }
    }
}

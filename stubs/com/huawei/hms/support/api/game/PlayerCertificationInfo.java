/* Stand-in for the HMS real-name info (stubs/): hasAdault() -1 not verified, 0 minor, 1 adult. */
package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.client.Status;

public class PlayerCertificationInfo {
    private final Status status;
    private final int hasAdult;

    PlayerCertificationInfo(Status status, int hasAdult) {
        this.status = status;
        this.hasAdult = hasAdult;
    }

    public Status getStatus() {
        return status;
    }

    public int hasAdault() {
        return hasAdult;
    }
}

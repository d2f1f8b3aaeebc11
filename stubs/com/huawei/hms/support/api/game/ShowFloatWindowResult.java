/* Stand-in for the HMS buoy result (stubs/). */
package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.client.Status;

public class ShowFloatWindowResult {
    private final Status status;

    ShowFloatWindowResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}

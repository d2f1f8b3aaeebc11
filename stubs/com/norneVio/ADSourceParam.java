/* Replacement for the game framework's ADSourceParam (stubs/): the ad source the game configures, here just its app id. */
package com.norneVio;

public class ADSourceParam {
    private final String appId;

    public ADSourceParam(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}

/* Stand-in for the ad SDK's app download status (stubs/): the state a download button shows. */
package com.huawei.openalliance.ad.download.app;

public enum AppStatus {
    DOWNLOAD,
    DOWNLOADING
}

/* Stand-in for the ad SDK's native ad (stubs/): the members the plug-in reads from a native ad. */
package com.huawei.openalliance.ad.inter.data;

import java.util.List;

public interface INativeAd {
    String getTitle();

    String getDescription();

    String getLabel();

    String getCta();

    ImageInfo getIcon();

    List<ImageInfo> getImageInfos();

    void setAutoDownloadApp(boolean autoDownload);

    /** Whether a registered view of this ad was clicked. */
    boolean isClicked();
}

/* Stand-in for the ad SDK's native ad (stubs/): a native ad built from one inventory slot. */
package com.huawei.openalliance.ad.inter.data;

import com.huawei.openalliance.ad.AdInventory;

import java.util.Collections;
import java.util.List;

public class NativeAd implements INativeAd {
    private final AdInventory.Slot slot;
    private boolean autoDownloadApp;
    private boolean clicked;

    public NativeAd(AdInventory.Slot slot) {
        this.slot = slot;
    }

    @Override
    public String getTitle() {
        return slot.title;
    }

    @Override
    public String getDescription() {
        return slot.description;
    }

    @Override
    public String getLabel() {
        return slot.label;
    }

    @Override
    public String getCta() {
        return slot.cta;
    }

    @Override
    public ImageInfo getIcon() {
        return slot.icon;
    }

    @Override
    public List<ImageInfo> getImageInfos() {
        return slot.picture == null ? Collections.<ImageInfo>emptyList() : Collections.singletonList(slot.picture);
    }

    @Override
    public void setAutoDownloadApp(boolean autoDownload) {
        autoDownloadApp = autoDownload;
    }

    @Override
    public boolean isClicked() {
        return clicked;
    }

    /** Called by the views the ad is registered on when the viewer clicks them. */
    public void click() {
        clicked = true;
    }
}

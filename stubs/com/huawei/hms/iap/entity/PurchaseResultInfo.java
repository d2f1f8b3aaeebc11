/* Stand-in for the IAP checkout result (stubs/). */
package com.huawei.hms.iap.entity;

/**
 * Unlike HMS, lacks getInAppDataSignature; purchase data comes unsigned.
 */
public class PurchaseResultInfo {
    private final int returnCode;
    private final String inAppPurchaseData;

    public PurchaseResultInfo(int returnCode, String inAppPurchaseData) {
        this.returnCode = returnCode;
        this.inAppPurchaseData = inAppPurchaseData;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getInAppPurchaseData() {
        return inAppPurchaseData;
    }
}

/* Stand-in for the IAP owned purchases result (stubs/): product ids, purchase data and signatures, index by index. */
package com.huawei.hms.iap.entity;

import java.util.ArrayList;
import java.util.List;

public class OwnedPurchasesResult {
    private final int returnCode;
    private final List<String> itemList = new ArrayList<>();
    private final List<String> inAppPurchaseDataList = new ArrayList<>();
    private final List<String> inAppSignature = new ArrayList<>();
    private final List<String> placedInappPurchaseDataList;

    /** placed: purchases still unconsumed, listed beside a record of consumed ones; null in an owned-purchases answer. */
    public OwnedPurchasesResult(int returnCode, List<String> placed) {
        this.returnCode = returnCode;
        this.placedInappPurchaseDataList = placed;
    }

    /** Adds a purchase to the answer. */
    public void add(String productId, String data, String signature) {
        itemList.add(productId);
        inAppPurchaseDataList.add(data);
        inAppSignature.add(signature);
    }

    public int getReturnCode() {
        return returnCode;
    }

    public List<String> getItemList() {
        return itemList;
    }

    public List<String> getInAppPurchaseDataList() {
        return inAppPurchaseDataList;
    }

    public List<String> getInAppSignature() {
        return inAppSignature;
    }

    public List<String> getPlacedInappPurchaseDataList() {
        return placedInappPurchaseDataList;
    }
}

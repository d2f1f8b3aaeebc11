/* Stand-in for the IAP entry (stubs/): the client, the shopper's answer to a checkout, and the settable IAP state. */
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.hms.iap.entity.OrderStatusCode;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Iap {
    private static boolean payNext;

    public static IapClient getIapClient(Activity activity) {
        return new IapClient(activity);
    }

    /** Makes the next answered checkout paid (one shot). Nothing else ever pays. */
    public static void payNextCheckout() {
        payNext = true;
    }

    /** Stand-in state: whether IAP serves the account's area (true until set). */
    public static void setAreaSupported(Context context, boolean supported) {
        IapClient.prefs(context).edit().putBoolean("areaSupported", supported).commit();
    }

    /** Stand-in state: whether the user has accepted the pay agreement (true until set). */
    public static void setAgreementAccepted(Context context, boolean accepted) {
        IapClient.prefs(context).edit().putBoolean("agreementAccepted", accepted).commit();
    }

    /**
     * The shopper's answer to a checkout Intent (from a PurchaseIntentResult's Status): returns the result data
     * for onActivityResult. Cancelled unless payNextCheckout() was called; a paid checkout records an owned,
     * unconsumed purchase, or answers ORDER_PRODUCT_OWNED while one of that product is unconsumed.
     */
    public static Intent answerCheckout(Context context, Intent checkoutIntent) {
        boolean paid = payNext;
        payNext = false;
        String productId = checkoutIntent.getStringExtra("productId");
        Intent data = new Intent();
        if (!paid) {
            return data.putExtra("returnCode", OrderStatusCode.ORDER_STATE_CANCEL);
        }
        if (IapClient.indexOf(context, "productId", productId) >= 0) {
            return data.putExtra("returnCode", OrderStatusCode.ORDER_PRODUCT_OWNED);
        }
        try {
            String purchase = new JSONObject()
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("productId", productId)
                    .put("developerPayload", checkoutIntent.getStringExtra("developerPayload"))
                    .put("kind", checkoutIntent.getIntExtra("kind", 0))
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .toString();
            IapClient.addOwned(context, purchase);
            return data.putExtra("returnCode", OrderStatusCode.ORDER_STATE_SUCCESS).putExtra("inAppPurchaseData", purchase);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

/* Stand-in for the IAP client (stubs/): env check, purchase intents, checkout results, owned purchases and consume,
   answering from the app's sign-in state and the purchases kept in the app's SharedPreferences. */
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class IapClient {
    private final Activity activity;

    IapClient(Activity activity) {
        this.activity = activity;
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("hms_iap", Context.MODE_PRIVATE);
    }

    /** Stored purchases: "owned" (unconsumed) or "records" (consumed), each {"data": json, "signature": ...}. */
    private static JSONArray load(Context context, String key) {
        try {
            // Purchases live in this stub's "hms_iap" preferences on the device, whereas the
            // library answers from the IAP server, so clearing app data forgets them here.
            return new JSONArray(prefs(context).getString(key, "[]"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String field(JSONArray purchases, int i, String name) {
        try {
            return new JSONObject(purchases.getJSONObject(i).getString("data")).optString(name);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Index of the unconsumed purchase whose data has {@code name} equal to {@code value}, or -1. */
    static int indexOf(Context context, String name, String value) {
        JSONArray owned = load(context, "owned");
        for (int i = 0; i < owned.length(); i++) {
            if (field(owned, i, name).equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /** Records a paid, unconsumed purchase with its signature (Base64 SHA-256 digest of the data). */
    static void addOwned(Context context, String data) throws JSONException {
        String signature;
        try {
            // The library returns an RSA signature made by the IAP server, which apps verify with
            // their public key. This Base64 SHA-256 digest of the data is not such a signature.
            signature = Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        JSONArray owned = load(context, "owned").put(new JSONObject().put("data", data).put("signature", signature));
        prefs(context).edit().putString("owned", owned.toString()).commit();
    }

    private HuaweiIdAuthService account() {
        return HuaweiIdAuthManager.getService(activity, HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM);
    }

    private <T> Task<T> fail(int code, String message, Intent resolution) {
        return new Task<>(null, new IapApiException(new Status(code, message, resolution)));
    }

    private <T> Task<T> notLoggedIn() {
        return fail(OrderStatusCode.ORDER_HWID_NOT_LOGIN, "account not signed in", account().getSignInIntent());
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        // Sign-in is judged from the stub's silentSignIn task. Area support comes from the
        // areaSupported flag written by Iap.setAreaSupported, which is true when unset.
        if (!account().silentSignIn().isSuccessful()) {
            return notLoggedIn();
        }
        if (!prefs(activity).getBoolean("areaSupported", true)) {
            return fail(OrderStatusCode.ORDER_ACCOUNT_AREA_NOT_SUPPORTED, "area not supported", null);
        }
        return new Task<>(new IsEnvReadyResult(OrderStatusCode.ORDER_STATE_SUCCESS), null);
    }

    /** Its Status starts the checkout Intent (answered by Iap.answerCheckout). */
    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        if (!account().silentSignIn().isSuccessful()) {
            return notLoggedIn();
        }
        if (!prefs(activity).getBoolean("agreementAccepted", true)) {
            return fail(OrderStatusCode.ORDER_NOT_ACCEPT_AGREEMENT, "pay agreement not accepted",
                    new Intent(IapClient.class.getName() + ".AGREEMENT"));
        }
        if (indexOf(activity, "productId", req.getProductId()) >= 0) {
            return fail(OrderStatusCode.ORDER_PRODUCT_OWNED, "product owned", null);
        }
        // This checkout Intent carries an action built from this class's name instead of the
        // library's payment page, and Iap.answerCheckout builds its result.
        Intent checkout = new Intent(IapClient.class.getName() + ".CHECKOUT")
                .putExtra("productId", req.getProductId())
                .putExtra("developerPayload", req.getDeveloperPayload())
                .putExtra("kind", req.getPriceType());
        return new Task<>(new PurchaseIntentResult(new Status(OrderStatusCode.ORDER_STATE_SUCCESS, "success", checkout)), null);
    }

    /** Reads the checkout's answer; data without a return code counts as failed. */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(data.getIntExtra("returnCode", OrderStatusCode.ORDER_STATE_FAILED),
                data.getStringExtra("inAppPurchaseData"));
    }

    /** Unconsumed purchases of the asked price type. */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return list("owned", req.getPriceType(), null);
    }

    /** Consumed purchases of the asked price type, with the unconsumed ones as the placed list. */
    public Task<OwnedPurchasesResult> obtainOwnedPurchaseRecord(OwnedPurchasesReq req) {
        List<String> placed = new ArrayList<>();
        JSONArray owned = load(activity, "owned");
        for (int i = 0; i < owned.length(); i++) {
            if (field(owned, i, "kind").equals(String.valueOf(req.getPriceType()))) {
                placed.add(owned.optJSONObject(i).optString("data"));
            }
        }
        return list("records", req.getPriceType(), placed);
    }

    private Task<OwnedPurchasesResult> list(String key, int priceType, List<String> placed) {
        if (!account().silentSignIn().isSuccessful()) {
            return notLoggedIn();
        }
        OwnedPurchasesResult result = new OwnedPurchasesResult(OrderStatusCode.ORDER_STATE_SUCCESS, placed);
        JSONArray purchases = load(activity, key);
        for (int i = 0; i < purchases.length(); i++) {
            if (field(purchases, i, "kind").equals(String.valueOf(priceType))) {
                JSONObject p = purchases.optJSONObject(i);
                result.add(field(purchases, i, "productId"), p.optString("data"), p.optString("signature"));
            }
        }
        return new Task<>(result, null);
    }

    /** Moves the purchase with the request's token from the owned list to the records; fails when unknown. */
    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        if (!account().silentSignIn().isSuccessful()) {
            return notLoggedIn();
        }
        int i = indexOf(activity, "purchaseToken", req.getPurchaseToken());
        if (i < 0) {
            return fail(OrderStatusCode.ORDER_PRODUCT_NOT_OWNED, "no unconsumed purchase with this token", null);
        }
        JSONArray owned = load(activity, "owned");
        JSONArray records = load(activity, "records").put(owned.opt(i));
        owned.remove(i);
        prefs(activity).edit().putString("owned", owned.toString()).putString("records", records.toString()).commit();
        return new Task<>(new ConsumeOwnedPurchaseResult(OrderStatusCode.ORDER_STATE_SUCCESS), null);
    }
}

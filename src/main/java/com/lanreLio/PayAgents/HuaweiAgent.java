/*
 * Connects a pay agent to HMS sign-in, in-app purchase, game and update services. init loads fee
 * data, builds two dialogs, starts an update check and connects a game API client whose connection
 * callback signs the player in, first silently and then through the interactive screen. After
 * sign-in the agent restores owned but unconsumed purchases, notifies the social layer, and has a
 * server check the player's signature; that result decides whether the forced login dialog appears
 * and whether real-name certification is queried. A payment runs pay, isBillingSupportedAndPay,
 * getBuyIntent, the purchase screen, onActivityResult and consumePurchase, then reports through
 * onPayFinish. The pending PayParams sits in mPayParams and is also written to a preferences file
 * named after a generated developer payload, so getPurchases can match an unconsumed purchase back
 * to its order after a restart.
 */
package com.lanreLio.PayAgents;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.dmservice.Base64;
import com.google.extra.platform.Utils;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.CertificateIntentResult;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.huawei.hms.support.api.game.ShowFloatWindowResult;
import com.huawei.hms.support.hianalytics.HiAnalyticsUtils;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.lanreLio.BasePayAgent;
import com.lanreLio.FeeInfo;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;
import com.libSocial.SocialManagerNative;
import com.libVigame.MmChnlManager;
import com.libVigame.VigameLoader;
import com.libVigame.base.HttpUtil;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiAgent extends BasePayAgent {

    private static final String TAG = "Pay-HuaweiAgent";
    /**
     * Pay type id returned by getPayType.
     */
    public static final int PAYTYPE = 113;
    /**
     * Attribute value returned by getPayAttribute.
     */
    public static final int PAYATTR = 3;
    /**
     * Fee data file name that getFeeInfoFileName hands to the base class when init calls
     * initFeeInfo.
     */
    public static final String PAYFILE = "feedata_huawei.xml";

    private static final int DEFAULT_VALUE = -1;
    private static final int GRAVITY_TOP = 0;


    /**
     * Merchant settings start with these defaults; init overwrites all four from mFeeInfo once
     * initFeeInfo has succeeded.
     */
    private String COMPANY = "Sample Company";
    private String APP_ID = "YOUR_APP_ID";
    private String MerchantId = "YOUR_MERCHANT_ID";
    private String PAY_RSA_PUBLIC = "";

    /**
     * 华为登录请求码
     */
    private static final int REQ_SIGN_IN = 8888;

    /**
     * Game API client built in init. Its onConnected callback starts the login sequence, so every
     * reconnect from onPause or showFloatWindow runs huaweiLogin again. onDestroy disconnects it.
     */
    HuaweiApiClient apiClient;
    /**
     * Non-cancelable prompt whose only button retries huaweiLogin. It is shown when forced login
     * is on and either sign-in or the server signature check fails.
     */
    AlertDialog loginDialog;

    /**
     * Set true only in checkLogin, when the signature check passes or forced login is off.
     * isBillingSupportedAndPay starts a login instead of paying while this is false.
     */
    boolean isLogined = false;
    /**
     * Non-cancelable notice asking the player to complete real-name certification, shown by
     * getCertificateInfo303 when HMS is older than 3.0.3.
     */
    AlertDialog infoDialog;

    /**
     * Set by onResume when it shows the floating buoy and cleared by onPause, so the buoy is
     * hidden only after it was shown.
     */
    boolean isShowingFloatWindow;

    /**
     * Resolution code for the not-logged-in screen. onActivityResult matches it but takes no
     * action.
     */
    private final int REQ_CODE_NOT_LOGIN = 4001;
    /**
     * Request code for the purchase screen; onActivityResult parses its result and settles the
     * order.
     */
    private final int REQ_CODE_GO_PAY = 4002;
    /**
     * Request code for the payment agreement screen. onActivityResult has no case for it, so that
     * screen's result is ignored.
     */
    private final int REQ_CODE_PAY_AGREEMENT = 60055;

    /**
     * One-shot hook run by checkLogin after a successful login and then cleared.
     * isBillingSupportedAndPay uses it to resume a payment that had to wait for login.
     */
    public interface OnLoginCallback{
        void onLoginSuccess();
    }
    /**
     * Holds at most one callback; setOnLoginCallback replaces any earlier one.
     */
    OnLoginCallback mOnLoginCallback;

    /**
     * Forced login is on only when the channel value "audit" is exactly "1". A null value or any
     * other value turns it off.
     */
    final boolean isNeedShowLoginDialog() {
        String audit = MmChnlManager.nativeGetValue("audit");
        boolean b_ret = audit != null && audit.equals("1");
        Log.i(TAG, "isNeedShowLoginDialog   b_ret = " + b_ret);
        return b_ret;
    }

    /**
     * Reports a logged-in status to the native social layer. The runnable goes to mHandler, so the
     * call runs on the looper of the thread that built the agent. Any Throwable, including a
     * missing native method, is caught and printed.
     */
    final void socialLoginSuccess() {
        Log.i(TAG, "socialLoginSuccess   ---------------- ");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SocialManagerNative.nativeOnLoginStatusChanged(-1, 1);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Token of the most recent successful purchase. If parsing the purchase JSON fails, the
     * earlier value is kept and passed to consumePurchase.
     */
    private String purchaseToken = "";

    /**
     * Order currently on the purchase screen. getBuyIntent sets it, and onActivityResult and
     * consumePurchase read it. It is cleared after a failure report, a successful consumption or a
     * failed consumption.
     */
    PayParams mPayParams = null;

    /**
     * Handles the interactive sign-in result. On success it restores purchases, notifies the
     * social layer and starts the player signature check. On failure or a JSON error, forced login
     * shows the login dialog; otherwise the social layer is still told the player is logged in,
     * while isLogined stays unchanged.
     */
    private void handleSignInResult(Activity activity, Intent data) {
        if (null == data) {
            Log.e(TAG, "signIn inetnt is null");
            return;
        }
        try {
            Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
            if (authHuaweiIdTask.isSuccessful()) {
                AuthHuaweiId huaweiAccount = authHuaweiIdTask.getResult();
                Log.i(TAG, "idToken received: " + (huaweiAccount.getIdToken() != null));
                Log.e(TAG, "signIn success.");
                Log.e(TAG, "signIn result: " + huaweiAccount.toJson());
                getPurchases(activity);
                socialLoginSuccess();
                currentPlayerInfoAndCheckLogin(activity, huaweiAccount);
            } else {
                // The task's exception is cast to ApiException to read a status code for the log.
                Log.e(TAG, "sign in failed : " + ((ApiException) authHuaweiIdTask.getException()).getStatusCode());
                if (isNeedShowLoginDialog()) {
                    isLogined = false;
                    loginDialog.show();
                } else {
                    socialLoginSuccess();
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Failed to convert json from signInResult.");
            if (isNeedShowLoginDialog()) {
                isLogined = false;
                loginDialog.show();
            } else {
                socialLoginSuccess();
            }
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // Routes results by request code. Sign-in results go to handleSignInResult; purchase
        // results are settled here.
        switch (requestCode) {
            case REQ_SIGN_IN:
                handleSignInResult(activity, data);
                break;

            case REQ_CODE_NOT_LOGIN:
                break;

            case REQ_CODE_GO_PAY:
                if (null == data) {
                    Log.i(TAG, "data is null");
                    return;
                }
                // The purchase screen returns its outcome in the intent, and the IAP client
                // decodes it into a return code plus purchase data.
                IapClient mClient = Iap.getIapClient(activity);
                //解析支付结果
                PurchaseResultInfo result = mClient.parsePurchaseResultInfoFromIntent(data);
                Log.i(TAG, "支付结果: " + result.getReturnCode());
                switch (result.getReturnCode()) {
                    case OrderStatusCode.ORDER_STATE_CANCEL:
                        //支付取消
                        break;
                    case OrderStatusCode.ORDER_STATE_FAILED:
                    case OrderStatusCode.ORDER_PRODUCT_OWNED:
                        break;
                    case OrderStatusCode.ORDER_STATE_SUCCESS:

                        // The purchase data is JSON. Its purchaseToken is needed to consume the
                        // item, and its developerPayload names the preferences file that holds
                        // this order.
                        String inAppPurchaseData = result.getInAppPurchaseData();
                        Log.i(TAG,"buyResultInfo.getInAppPurchaseData(): " + inAppPurchaseData);

                        String developerPayload = null;
                        try {
                            JSONObject json = new JSONObject(inAppPurchaseData);

                            purchaseToken = json.getString("purchaseToken"); // purchaseToken：校验购买token
                            developerPayload = json.getString("developerPayload"); // developerPayload对应开发商自定义的消息透传参数。
                            Log.i(TAG, "purchaseToken: " + purchaseToken);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The success fields are set before consuming because consumePurchase
                        // reports mPayParams through onPayFinish only after consumption succeeds.
                        // If consumption fails, no result is reported here.
                        mPayParams.setPayResult(0);
                        mPayParams.setReason("支付成功");
                        mPayParams.setReasonCode("" + result.getReturnCode());


                        // isPay is true, so the consume success path calls onPayFinish instead of
                        // the inventory callback.
                        consumePurchase(purchaseToken, developerPayload, activity, mPayParams,true); //发货
                        break;
                }

                // Every code other than success, including cancel, failure and already-owned,
                // reports payResult 1 right away and drops the pending order. Its persisted
                // preferences file is left in place.
                if (result.getReturnCode() != OrderStatusCode.ORDER_STATE_SUCCESS) {
                    Log.i(TAG, "game pay: onResult: pay fail=" + result.getReturnCode());
                    mPayParams.setPayResult(1);
                    mPayParams.setReason("支付失败");
                    mPayParams.setReasonCode("" + result.getReturnCode());
                    onPayFinish(mPayParams);
                    mPayParams = null;
                }

                break;
        }
    }

    /**
     * Builds a query string of app, project, order, price, device id, token and product id,
     * Base64-encodes it into a single value parameter and sends a GET on a new thread. The
     * response is ignored.
     */
    private void reportSuccess(String purchaseToken, String productId, PayParams payParams) {
        String appid = Utils.get_appid();
        String prjid = Utils.get_prjid();
        String orderid = payParams.getTradeId();
        String money = "" + payParams.getPayPrice();

        // paynote is sent empty. The values are concatenated without URL escaping before the
        // Base64 step.
        String param = "appid=" + appid + "&prjid=" + prjid + "&orderid=" + orderid + "&money=" + money + "&imei=" + Utils.get_imei() + "&paynote=&purchaseToken=" + purchaseToken + "&productId=" + productId;
        String des = Base64.encode(param.getBytes());
        final String url = "https://config.example/hwOrderVerify/v3?value=" + des;
        new Thread() {
            @Override
            public void run() {
                HttpUtil.get(url);
            }
        }.start();
    }

    /**
     * 补单
     * 消耗商品
     *
     * @param purchaseToken
     */
    final void consumePurchase(final String purchaseToken, final String developerPayload, final Activity activity, final PayParams _params, final boolean isPay) {
        // Consuming the token lets a consumable product be bought again. Success reports either
        // the live order through onPayFinish (isPay) or the restored order _params through
        // onGotInventoryFinish, and then deletes the payload's preferences file. On failure only
        // mPayParams is cleared, so the file stays and a later getPurchases can still match the
        // purchase by its payload.
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        // A fixed developer challenge string is sent with every consume request.
        req.setDeveloperChallenge("success");
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(activity).consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult consumeOwnedPurchaseResult) {
                if (consumeOwnedPurchaseResult != null) {
                    Log.i(TAG, "consumePurchase code " + consumeOwnedPurchaseResult.getReturnCode());
                }
                // On the pay path the shared mPayParams is reported, not _params; onActivityResult
                // passes that same object as _params.
                if (isPay) {
                    //上报服务器给玩家发放道具
                    onPayFinish(mPayParams);
                }
                else {
                    if (_params != null) {
                        PayManager.getInstance().onGotInventoryFinish(_params);
                    }
                }
                removePayParamsPref(developerPayload);
                mPayParams = null;
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException iapException = (IapApiException) e;
                    Log.i(TAG, "consumePurchase错误码：" + iapException.getStatus().getStatusCode());
                }
                mPayParams = null;
            }
        });
    }

    /**
     * 检查游戏更新
     */
    public void checkUpdate(final Activity activity) {
        Log.i(TAG, "检查游戏更新 | checkUpdate");
        /**
         * 升级检测接口
         */
        JosApps.getAppUpdateClient(activity).checkAppUpdate(activity, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                if (intent != null) {
                    /**
                     * status:更新状态码
                     */
                    int status = intent.getIntExtra("status", -1);
                    /**
                     * failcause:错误码
                     * 获取更新失败时返回的的错误码。
                     */
                    int failcause = intent.getIntExtra("failcause", -1);
                    /**
                     * failReason:错误原因
                     * 获取更新失败时返回的的错误原因。
                     */
                    String failReason = intent.getStringExtra("failreason");
                    /**
                     * 获取版本更新信息。
                     */
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");

                    // The update info arrives as a Serializable extra, so the instanceof check
                    // also filters out a missing (null) value.
                    if (info instanceof ApkUpgradeInfo) {
                        Log.i(TAG, "checkupdate success");
                        checkUpdatePop((ApkUpgradeInfo) info, activity, false);
                    }

                    Log.i(TAG, "onUpdateInfo status: " + status + ", rtnCode: " + failcause + ", rtnMessage: " + failReason);
                }
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {
                Log.i(TAG, "AppGallery is not installed");
            }

            @Override
            public void onMarketStoreError(int responseCode) {
                Log.i(TAG, "checkupdate failed, onMarketStoreError, status: " + responseCode);
            }

            @Override
            public void onUpdateStoreError(int responseCode) {
                Log.i(TAG, "checkupdate failed, onUpdateStoreError, status: " + responseCode);
            }
        });
    }

    /**
     * 弹出提示框，用于升级包下载和安装接口
     */
    public void checkUpdatePop(ApkUpgradeInfo details, Activity activity, boolean isShowCheckUpdateFailed) {
        // false means the update client shows no dialog of its own if the check failed.
        JosApps.getAppUpdateClient(activity).showUpdateDialog(activity, details, isShowCheckUpdateFailed);

        Log.i(TAG, "checkUpdatePop success");
    }

    /**
     * Bound to the looper of the thread that constructs the agent; socialLoginSuccess posts to it.
     */
    final private Handler mHandler = new Handler(Looper.myLooper());

    /**
     * Time of the last accepted pay call, used for the 2-second debounce in pay.
     */
    private long time = 0;

    @Override
    public boolean init(final Activity activity) {
        boolean ret = initFeeInfo(activity);
        if (!ret) {
            return false;
        }

        /**
         * 日志
         */
        HiAnalyticsUtils.getInstance().enableLog();

        initLoginDialog(activity);
        initInfoDialog(activity);

        // Captured before the client connects, so the login delay below is measured from init and
        // not from connection time.
        final long startTime = System.currentTimeMillis();

        /**
         * 华为应用配置信息
         */
        HuaweiMobileServicesUtil.setApplication(activity.getApplication());

        JosApps.getJosAppsClient(activity).init();
        Log.i(TAG, "初始化成功 | init success");

        checkUpdate(activity);

        apiClient = new HuaweiApiClient.Builder(activity).addApi(HuaweiGame.GAME_API)
                .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected() {
                        // Login waits until a minimum time after init: 6500 ms by default, or the
                        // integer in meta-data "HWDelayLoginTime". Non-numeric text makes parseInt
                        // throw. For example, with a connection 2000 ms after init and the default
                        // delay, login is posted 4500 ms later.
                        long now = System.currentTimeMillis();
                        String delayStr = VigameLoader.getMateDate(activity,"HWDelayLoginTime");
                        int delay = 6500;
                        if (delayStr.length() > 0) {
                            delay = Integer.parseInt(delayStr);
                        }
                        // If the delay has already passed, or the clock went backwards and the
                        // difference is negative, login starts at once.
                        if (now - startTime <= delay && now - startTime >= 0) {
                            new Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            huaweiLogin(activity);
                                        }
                                    }, delay - (now - startTime));
                        }
                        else {
                            huaweiLogin(activity);
                        }
                    }

                    @Override
                    public void onConnectionSuspended(int clientId) {

                    }
                })
                .addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {

                    }
                }).build();
        apiClient.connect(activity);

        PayManager.getInstance().setSecondPay(2);

        // Second payments are rebuilt from the incoming id, price, description and userdata,
        // marked as pay time 2 and bound to this agent. Nothing happens unless the fee data has an
        // item for that id and price.
        PayManager.getInstance().setPaySecondCallback(new PayManager.PaySecondCallback() {
            @Override
            public void onPay(PayParams payParams) {
                FeeInfo.FeeItem item = mFeeInfo.getFeeItem(payParams.getPayId(), payParams.getPayPrice());
                if (item != null) {
                    PayParams params = new PayParams();
                    params.setContext(payParams.getContext());
                    params.setPayId(payParams.getPayId());
                    params.setPayPrice(payParams.getPayPrice());
                    params.setPayDesc(payParams.getPayDesc());
                    params.setPayTimes(2);
                    params.setUserdata(payParams.getUserdata());
                    params.setPayAgent(HuaweiAgent.this);
                    pay(activity, params);
                }
            }
        });


        // Agent settings come from the fee data file: company, app id, the "merchantId" value and
        // the app key.
        COMPANY = mFeeInfo.getCompany();
        APP_ID = mFeeInfo.getAppId();
        MerchantId = mFeeInfo.getValue("merchantId");
        PAY_RSA_PUBLIC = mFeeInfo.getAppKey();

        // onInitFinish runs only after the client is connecting and the fee settings are copied.
        onInitFinish();

        return true;
    }

    /**
     * 获取已购买商品
     */
    final void getPurchases(final Activity activity) {
        Log.i(TAG, "getPurchases start");
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(0);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(req);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult ownedPurchasesResult) {
                if (ownedPurchasesResult != null && ownedPurchasesResult.getInAppPurchaseDataList() != null) {
                    for (int i = 0; i < ownedPurchasesResult.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseDataStr = ownedPurchasesResult.getInAppPurchaseDataList().get(i); // inAppPurchaseDataStr代表用户购买数据
                        String inAppSignature = ownedPurchasesResult.getInAppSignature().get(i); // inAppSignature代表签名数据

                        try {
                            InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(inAppPurchaseDataStr);
                            inAppPurchaseData.getPurchaseState(); // 返回为0，代表已购买
                        } catch (JSONException e) {
                        }
                    }
                }
                // Each unconsumed entry is matched to its order through the developer payload's
                // preferences file. If no file exists, the order is rebuilt from the fee item
                // whose code equals the product id. For example, product id "gold10" matching a
                // fee item coded "gold10" is restored as a success with that item's id, price and
                // description.
                if (ownedPurchasesResult != null) {
                    // 代表未消耗列表。消耗型商品返回列表长度为0时，代表该商品此时不是未消耗状态。
                    Log.i(TAG, "getPurchases getItemList:" + ownedPurchasesResult.getItemList().toString());
                    if (ownedPurchasesResult.getInAppPurchaseDataList() != null) {
                        Log.i(TAG, "getPurchases getInAppPurchaseDataList:" + ownedPurchasesResult.getInAppPurchaseDataList().toString());
                        for (int i = 0; i < ownedPurchasesResult.getInAppPurchaseDataList().size(); i++) {
                            String inAppPurchaseDataStr = ownedPurchasesResult.getInAppPurchaseDataList().get(i); // inAppPurchaseDataStr代表用户购买数据
                            Log.i(TAG, "getPurchases dataJson:" + inAppPurchaseDataStr);
                            try {
                                InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(inAppPurchaseDataStr);
                                String developerPayload = inAppPurchaseData.getDeveloperPayload();
                                String purchaseToken = inAppPurchaseData.getPurchaseToken();
                                final PayParams payParams = getPayParamsPref(developerPayload);

                                PayParams params = null;

                                if (payParams == null) {
                                    for (FeeInfo.FeeItem item0 : mFeeInfo.getFeeItemList()) {
                                        String feeCode = item0.getCode();
                                        if (TextUtils.equals(inAppPurchaseData.getProductId(), feeCode)) {
                                            params = new PayParams();
                                            params.setPayId(item0.getID());
                                            params.setPayCode(feeCode);
                                            params.setPayPrice(item0.getPrice());
                                            params.setPayDesc(item0.getDesc());
                                            params.setPayResult(0);
                                            params.setReasonCode("" + ownedPurchasesResult.getReturnCode());
                                            break;
                                        }
                                    }

                                    // A product id with no matching fee item still gets consumed,
                                    // but it is reported with payResult 1.
                                    if (params == null) {
                                        params = new PayParams();
                                        params.setPayCode(inAppPurchaseData.getProductId());
                                        params.setPayResult(1);
                                        params.setReason("支付失败");
                                        params.setReasonCode("" + ownedPurchasesResult.getReturnCode());
                                    }
                                    // Both branches use isPay false, so consumePurchase reports
                                    // through PayManager.onGotInventoryFinish and not onPayFinish.
                                    consumePurchase(purchaseToken, developerPayload, activity,params,false);
                                } else {
                                    Log.i(TAG, "发放对应商品");
                                    // A persisted order is marked successful and carries the
                                    // owned-purchases return code as its reason code.
                                    payParams.setPayResult(0);
                                    payParams.setReasonCode("" + ownedPurchasesResult.getReturnCode());
                                    consumePurchase(purchaseToken, developerPayload, activity, payParams,false);

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException iapApiException = ((IapApiException) e);
                    Status status = iapApiException.getStatus();
                    int returnCode = iapApiException.getStatusCode();
                }
            }
        });
    }

    /**
     * Setting the dialog as non-cancelable leaves its login button as the only way to dismiss it.
     * The button restarts the full silent-then-interactive login.
     */
    private void initLoginDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("尚未登陆，请登录");
        builder.setNegativeButton("登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                huaweiLogin(activity);
                dialog.dismiss();
            }
        });
        loginDialog = builder.create();
        loginDialog.setCancelable(false);
    }

    /**
     * Acknowledge-only dialog; its button just dismisses it.
     */
    private void initInfoDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("为确保游戏服务正常，请到“华为帐号-个人信息-实名认证”页面进行实名认证。");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        infoDialog = builder.create();
        infoDialog.setCancelable(false);
    }

    /**
     * 静默登录
     */
    private void silentSignInNewWay(final Activity activity) {
        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setAuthorizationCode().createParams();
        HuaweiIdAuthService authService = HuaweiIdAuthManager.getService(activity, authParams);
        Task<AuthHuaweiId> task = authService.silentSignIn();

        task.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId authHuaweiId) {
                socialLoginSuccess();
                getPurchases(activity);
                Log.i(TAG, "silent sign in success" + ", user info: " + authHuaweiId.toString());
                currentPlayerInfoAndCheckLogin(activity, authHuaweiId);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    int statusCode = ((ApiException) e).getStatusCode();
                    Log.e(TAG, "silent sign in fail" + ", status: " + statusCode);
                }
                signInNewWay(activity);
            }
        });

    }

    /**
     * 拉起华为科技登录授权界面
     * 使用Intent方式
     */
    final void signInNewWay(Activity activity) {
        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setIdToken().setAccessToken().createParams();
        HuaweiIdAuthService authService = HuaweiIdAuthManager.getService(activity, authParams);
        activity.startActivityForResult(authService.getSignInIntent(), REQ_SIGN_IN);
    }

    /**
     * 获取玩家敏感数据
     */
    final void currentPlayerInfoAndCheckLogin(final Activity activity, AuthHuaweiId ahi) {
        PlayersClient playersClient = Games.getPlayersClient(activity);
        Task<Player> task = ((PlayersClientImpl) playersClient).getCurrentPlayer();
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                Log.i(TAG, "getPlayerInfo Success" + ", player info: " + player.toString());
                checkLogin(player, activity);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    int statusCode = ((ApiException) e).getStatusCode();
                    Log.e(TAG, "getPlayerInfo failed" + ", status: " + statusCode);
                }
            }
        });
    }

    /**
     * 验证签名
     */
    final void checkLogin(final Player player, final Activity activity) {
        new AsyncTask<Void, Void, String>() {
            @Override
            @SuppressLint("StaticFieldLeak")
            protected String doInBackground(Void... params) {
                String playerSSign = player.getPlayerSign();
                String playerId = player.getPlayerId();
                String openId = player.getOpenId();
                String playerSsignTs =player.getSignTs();
                String playerSsign = Base64.encode(playerSSign.getBytes());
                String playerLevel = String.valueOf(player.getLevel());
                String appid = Utils.get_appid();

                String urlStr = "https://config.example/hwLoginAuth/v3?ts="+playerSsignTs+"&playerId=" + playerId + "&playerSSign=" + playerSsign + "&playerLevel=" + playerLevel + "&appid=" + appid;
                String loginResult = HttpUtil.get(urlStr);


                Log.e(TAG, "url------" + urlStr);
                Log.e(TAG, "loginResult------" + loginResult);
                return loginResult;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    JSONObject json = new JSONObject(s);
                    // optInt returns 0 when rtnCode is absent, so a response of {} counts as a
                    // pass just like {"rtnCode":0}.
                    if (json.optInt("rtnCode") == 0) {
                        Log.e(TAG, "签名校验成功" + (isNeedShowLoginDialog() ? "强制登录开启" : "强制登录未开启"));
                    } else {
                        Log.e(TAG, "签名校验失败" + (isNeedShowLoginDialog() ? "强制登录开启" : "强制登录未开启"));
                    }
                    // Only a failed check combined with forced login blocks the player. With
                    // forced login off, even a non-zero rtnCode falls to the logged-in branch.
                    if (json.optInt("rtnCode") != 0 && isNeedShowLoginDialog()) {
                        Log.e(TAG, "sign in failed");
                        isLogined = false;
                        loginDialog.show();
                    } else {
                        isLogined = true;
                        loginDialog.dismiss();
                        // The pending callback runs once and is then dropped, so a deferred
                        // payment resumes only once.
                        if (mOnLoginCallback != null) {
                            mOnLoginCallback.onLoginSuccess();
                            mOnLoginCallback = null;
                        }
                        Log.e(TAG, "onPostExecute onSuccess" + isLogined);
                        // A newer HMS (3.0.3 or later) can open the certification page directly;
                        // an older one gets the info dialog instead.
                        if (checkHMSVersion303(activity)) {
                            Log.d(TAG, "HMS Version > = 3.0.3");
                            //获取实名认证状态
                            getCertificateInfo303(true);
                        } else {
                            Log.d(TAG, "HMS Version < 3.0.3");
                            getCertificateInfo303(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * 获取实名认证信息
     *
     * @param isHmsHighVersion 是否HMS版本大于或等于3.0.3
     */
    final void getCertificateInfo303(final boolean isHmsHighVersion) {
        ConnectClientSupport.get().connect(mActivity, new ConnectClientSupport.IConnectCallBack() {
            @Override
            public void onResult(HuaweiApiClient huaweiApiClient) {
                if (huaweiApiClient != null) {
                    HuaweiGame.HuaweiGameApi.getPlayerCertificationInfo(huaweiApiClient).setResultCallback(new ResultCallback<PlayerCertificationInfo>() {
                        @Override
                        public void onResult(PlayerCertificationInfo playerCertificationInfo) {
                            if (playerCertificationInfo != null && playerCertificationInfo.getStatus() != null) {
                                if (playerCertificationInfo.getStatus().getStatusCode() == 0) {
                                    if (playerCertificationInfo.hasAdault() == -1) {
                                        if (isHmsHighVersion) {
                                            Log.d(TAG, "用户未实名认证，拉起实名认证页面");
                                            //用户未实名认证，拉起实名认证页面
                                            getCertificateIntent();
                                        } else {
                                            Log.d(TAG, "用户未实名认证，弹出提示");
                                            //用户未实名认证，弹出提示
                                            infoDialog.show();
                                        }
                                    }
                                    if (playerCertificationInfo.hasAdault() == 0) {
                                        Log.d(TAG, "用户已实名认证，未成年人用户");
                                    }
                                    if (playerCertificationInfo.hasAdault() == 1) {
                                        Log.d(TAG, "用户已实名认证，成年人用户");
                                    }
                                } else {
                                    Log.d(TAG, "实名认证查询失败，暂不处理");
                                }
                            } else {
                                Log.d(TAG, "实名认证查询失败，暂不处理");
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Requests the certification page intent over the shared game client and starts it on
     * mActivity when the status code is 0 and the intent is present.
     */
    final void getCertificateIntent() {
        //Connect Huawei Game service.
        ConnectClientSupport.get().connect(mActivity, new ConnectClientSupport.IConnectCallBack() {
            @Override
            public void onResult(HuaweiApiClient huaweiApiClient) {
                if (huaweiApiClient != null) {
                    HuaweiGame.HuaweiGameApi.getPlayerCertificationIntent(huaweiApiClient).setResultCallback(new ResultCallback<CertificateIntentResult>() {
                        @Override
                        public void onResult(CertificateIntentResult certificateIntentResult) {
                            if (certificateIntentResult != null && certificateIntentResult.getStatus() != null) {
                                int rstCode = certificateIntentResult.getStatus().getStatusCode();
                                if (rstCode == 0) {
                                    Intent intent = certificateIntentResult.getCertificationIntent();
                                    if (intent != null) {
                                        mActivity.startActivity(intent);
                                    }
                                } else {
                                    Log.e(TAG, "拉起实名认证页面失败，rstCode：" + rstCode);
                                }
                            } else {
                                Log.e(TAG, "拉起实名认证页面失败，CertificateIntentResult is null");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * CP调用华为登录接口
     *
     * @param activity
     */
    final void huaweiLogin(Activity activity) {
        Log.i(TAG, "game login: begin");
        silentSignInNewWay(activity);
    }

    /**
     * Only the most recent callback survives; an earlier unfinished one is overwritten.
     */
    final void setOnLoginCallback(OnLoginCallback callback) {
        mOnLoginCallback = callback;
    }

    /**
     * 检查玩家当前账号所属区域环境是否有效
     *
     * @param activity
     */
    private void isBillingSupportedAndPay(final Activity activity, final PayParams params) {

        IapClient mClient = Iap.getIapClient(activity);
        Task<IsEnvReadyResult> task = mClient.isEnvReady();
        // 调用isEnvReady接口，检查平台版本是否支持IAP，并返回调用结果
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                // 获取返回码
                if (result != null) {
                    Log.i(TAG, "result: " + result.getReturnCode());
                    FeeInfo.FeeItem item = mFeeInfo.getFeeItem(params.getPayId(), params.getPayPrice());
                    if (item != null) {
                        if (!isLogined){
                            setOnLoginCallback(new OnLoginCallback() {
                                @Override
                                public void onLoginSuccess() {
                                    pay(activity, params);
                                }
                            });
                            huaweiLogin(activity);
                        } else {
                            huaweiPay(activity, params);
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // 处理error
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    Log.i(TAG, "isBillingSupported OnFailureListener，statusCode：" + status.getStatusCode());

                    // The failure is reported before any resolution screen opens, so a later login
                    // does not resume this order.
                    params.setPayResult(1);
                    params.setReason("支付失败");
                    params.setReasonCode("" + status.getStatusCode());
                    onPayFinish(params);

                    if (status.getStatusCode() == OrderStatusCode.ORDER_HWID_NOT_LOGIN) {
                        Log.i(TAG, "未登录");
                        //未登录引导用户去登录
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(activity, REQ_CODE_NOT_LOGIN);
                            } catch (IntentSender.SendIntentException exp) {
                            }
                        }
                    } else if (status.getStatusCode() == OrderStatusCode.ORDER_ACCOUNT_AREA_NOT_SUPPORTED) {
                        Log.i(TAG, "当前服务地不支持IAP");
                        //地区不支持IAP服务
                    }
                }
            }
        });
    }

    /**
     * An agent that is not initialised reports payResult -2 at once.
     */
    @Override
    public void pay(Activity activity, PayParams params) {

        if (!isInited()){
            params.setPayResult(-2);
            onPayFinish(params);
            return;
        }

        // Calls less than 2000 ms after the last accepted call return with no result. For example,
        // with calls at 10000, 11500 and 12100 ms, the second is dropped and the third goes
        // through.
        if (System.currentTimeMillis() - time < 2000) {
            return;
        }

        time = System.currentTimeMillis();

        /**
         * 查询玩家当前所属国家及区域是否支持提供IAP服务，并且是否存在可用的登录帐号
         */
        isBillingSupportedAndPay(activity, params);
    }

    //查询当前用户所有购买商品信息
    private void getPurchaseHistory(Activity activity) {
        IapClient mClient = Iap.getIapClient(activity);
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(0);

        /**
         * 调用obtainOwnedPurchaseRecord()查询当前时间范围内用户的所有商品购买记录。
         */
        Task<OwnedPurchasesResult> task = mClient.obtainOwnedPurchaseRecord(req);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult res) {
                if (res != null) {
                    Log.i(TAG, "getPurchaseHistory code " + res.getReturnCode());
                    Log.i(TAG, "getPurchaseHistory list " + res.getItemList().toString());
                    if (res.getInAppPurchaseDataList() != null) {
                        Log.i(TAG, "getPurchaseHistory getInAppPurchaseDataList " + res.getInAppPurchaseDataList().toString());
                    }
                    if (res.getPlacedInappPurchaseDataList() != null) {
                        Log.i(TAG, "getPurchaseHistory getPlacedInappPurchaseDataList " + res.getPlacedInappPurchaseDataList().toString());
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException iapException = (IapApiException) e;
                    int errCode = iapException.getStatus().getStatusCode();
                    Log.i(TAG, "getPurchaseHistory错误码：" + errCode);
                }
            }
        });
    }

    /**
     * 华为支付
     *
     * @param activity
     */
    final void huaweiPay(Activity activity, final PayParams params) {
        //调用华为支付
        getBuyIntent(activity, params);
    }

    /**
     * The developer payload is the current milliseconds followed by a random double below 1000.
     * For example, 12345 and 523.17 give "12345523.17". The payload travels with the purchase and
     * names the preferences file that holds this order.
     */
    private void getBuyIntent(final Activity activity, final PayParams params) {
        final String developerPayload = String.valueOf(System.currentTimeMillis()) + (Math.random() * 1000d);
        IapClient mClient = Iap.getIapClient(activity);
        PurchaseIntentReq req = new PurchaseIntentReq();
        // The product requested is the order's pay code; price type 0 matches the consumable query
        // in getPurchases.
        req.setProductId(params.getPayCode());
        req.setPriceType(0);
        req.setDeveloperPayload(developerPayload);
        Task<PurchaseIntentResult> task = mClient.createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {

                if (result != null) {
                    Status status = result.getStatus();
                    Log.i(TAG, "getBuyIntent" + status.getStatusCode() + " " + status.getStatusMessage());
                    try {
                        // The order is kept in memory and committed to disk before the purchase
                        // screen opens, so both onActivityResult and a later getPurchases can find
                        // it. If the screen cannot start, the file is removed again.
                        mPayParams = params;
                        setPayParamsPref(developerPayload, mPayParams);
                        status.startResolutionForResult(activity, REQ_CODE_GO_PAY);
                    } catch (IntentSender.SendIntentException e) {
                        removePayParamsPref(developerPayload);
                        e.printStackTrace();
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // None of these failure branches calls onPayFinish. Already-owned is only logged,
                // and the product stays unconsumed until getPurchases runs.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    if (status.getStatusCode() == OrderStatusCode.ORDER_HWID_NOT_LOGIN) {
                        Log.i(TAG, "未登录");
                        //未登录引导用户去登录
                        if (status.hasResolution()) {

                            try {
                                status.startResolutionForResult(activity, REQ_CODE_NOT_LOGIN);

                            } catch (IntentSender.SendIntentException exp) {
                            }
                        }
                    } else if (status.getStatusCode() == OrderStatusCode.ORDER_PRODUCT_OWNED) {
                        Log.i(TAG, "已拥有该商品");
                    } else if (status.getStatusCode() == OrderStatusCode.ORDER_NOT_ACCEPT_AGREEMENT) {

                        Log.i(TAG, "拉起华为支付协议页面");
                        // 拉起华为支付协议页面
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(activity, REQ_CODE_PAY_AGREEMENT);
                            } catch (IntentSender.SendIntentException exp) {

                            }
                        }
                    } else {
                        Log.i(TAG, "getBuyIntent错误码：" + status.getStatusCode());
                    }
                }
            }
        });
    }

    /**
     * Converts an amount in hundredths to a decimal string. 5 gives "0.05", 42 gives "0.42", 1234
     * gives 12 + "." + 3 + 4 = "12.34", and 1205 gives "12.05". Zero or negative amounts give "0".
     */
    private String getPrice(int in_price) {
        String price = "0";
        if (in_price > 0 && in_price < 10)
            price = "0.0" + in_price;
        else if (in_price >= 10 && in_price < 100)
            price = "0." + in_price;
        else if (in_price >= 100)
            price = in_price / 100 + "." + (in_price % 100) / 10 + in_price % 10;
        return price;
    }

    /**
     * Packs userdata, project id and app id into a JSON string. The bytes are re-decoded as UTF-8;
     * if that throws, null is returned.
     */
    private String getExtReserved(PayParams in_params) {
        HashMap<String,Object> mapdata = new HashMap<>();
        mapdata.put("userdata",in_params.getUserdata());
        mapdata.put("prjid", Utils.get_prjid());
        mapdata.put("appid", Utils.get_appid());

        JSONObject jsonObj = new JSONObject(mapdata);
        String text = jsonObj.toString();
        try {
            text = new String(text.getBytes(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            text = null;
        }
        return text;
    }

    /**
     * Each order gets its own preferences file, "payparams_" plus the payload. Every field is
     * stored as a string, and commit writes synchronously so the file exists before the purchase
     * screen opens.
     */
    final void setPayParamsPref(String fileName,PayParams params) {
        SharedPreferences preferences = mActivity.getSharedPreferences("payparams_" + fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        HashMap<String, String> map = PayParams.PayParams2HashMap(params);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    /**
     * Empties the payload's preferences and commits. It then deletes a file of that name in the
     * app's shared_prefs directory if one exists.
     */
    final void removePayParamsPref(String fileName) {
        SharedPreferences preferences = mActivity.getSharedPreferences("payparams_" + fileName, Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
        File file = new File("/data/data/" + mActivity.getPackageName() + "/shared_prefs", "payparams_" + fileName);
        if (file.exists())
            file.delete();

    }

    /**
     * getSharedPreferences returns an empty store for an unknown payload, so an empty map means no
     * saved order and null is returned. The cast relies on setPayParamsPref storing only strings.
     */
    final PayParams getPayParamsPref(String fileName) {
        SharedPreferences preferences = mActivity.getSharedPreferences("payparams_" + fileName, Context.MODE_PRIVATE);
        Map<String, String> values = (Map<String, String>)preferences.getAll();
        HashMap<String, String> map = new HashMap<>(values);
        if (map.size() > 0) {
            return  new PayParams(map);
        }
        else {
            return null;
        }
    }

    /**
     * Shows the floating buoy on every resume when a buoy client is available, and records that it
     * is showing for onPause.
     */
    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        BuoyClient buoyClient = Games.getBuoyClient(activity);
        if (buoyClient != null) {
            Log.d(TAG, "onResume ------- showFloatWindow -------");
            isShowingFloatWindow = true;
            buoyClient.showFloatWindow();
        }
    }


    /**
     * Acts only after a verified login, on the UI thread. When the game client is disconnected it
     * reconnects instead of showing the window, and that reconnect runs the login sequence through
     * onConnected.
     */
    private void showFloatWindow(final Activity activity) {
        if (!isLogined) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (apiClient == null){
                    return;
                }
                if (apiClient.isConnected()) {
                    HuaweiGame.HuaweiGameApi.showFloatWindow(apiClient, activity)
                            .setResultCallback(new ResultCallback<ShowFloatWindowResult>() {
                                @Override
                                public void onResult(ShowFloatWindowResult showFloatWindowResult) {
                                    // The result code is read but not acted on.
                                    int result = showFloatWindowResult.getStatus().getStatusCode();
                                }
                            });
                } else {
                    apiClient.connect(activity);
                }
            }
        });
    }

    /**
     * Hides the buoy only if onResume showed it and the game client is connected. A disconnected
     * client is reconnected instead, which again triggers login.
     */
    @Override
    public void onPause(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (apiClient == null){
                    return;
                }
                if (apiClient.isConnected()) {
                    BuoyClient buoyClient = Games.getBuoyClient(activity);
                    if (buoyClient != null && isShowingFloatWindow) {
                        isShowingFloatWindow = false;
                        Log.d(TAG, "onPause ------- hideFloatWindow -------");
                        buoyClient.hideFloatWindow();
                    }
                } else {
                    apiClient.connect(activity);
                }
            }
        });
    }

    /**
     * Disconnects the game client on the UI thread; a client that was never built is skipped.
     */
    @Override
    public void onDestroy(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (apiClient != null) {
                    apiClient.disconnect();
                }
            }
        });

    }

    /**
     * Returns true when the HMS package named below is installed and its versionName is not below
     * 3.0.3. For example, "4.0.1" gives compareVersions("3.0.3", "4.0.1") = false, so the result
     * is true. A missing package gives false.
     */
    final boolean checkHMSVersion303(Context context) {
        Log.d(TAG, "------- check HMS version -------");
        String packageName = "com.huawei.hwid";
        int versionCode = 0;
        String versionName = "";
        String verThreshName = "3.0.3";
        boolean result = false;
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
        }

        if (pkgInfo == null) {
            result = false;
            Log.d(TAG, "have no HMS");
        } else {
            versionCode=pkgInfo.versionCode;
            versionName=pkgInfo.versionName;
            // compareVersions answers whether the threshold is greater, so its negation means the
            // installed version is at least the threshold.
            result = !compareVersions(verThreshName,versionName);
            Log.d(TAG, "HMS versionCode:" + versionCode);
            Log.d(TAG, "HMS versionName:" + versionName);
        }
        return result;
    }

    /**
     * 比较两个版本号1.0.2.1 与1.2.1的大小
     * @param threshVersion 门限版本
     * @param currVersion 当前版本
     * @return true ：门限版本大于当前版本 false ：门限版本不大于当前版本
     */
    private boolean compareVersions(String threshVersion, String currVersion) {
        if(TextUtils.equals(threshVersion, "") || TextUtils.equals(currVersion,"")){
            return false;
        }
        String[] thresholds = threshVersion.split("\\.");
        String[] currVersions = currVersion.split("\\.");
        if (thresholds.length == currVersions.length) {
            for(int i=0;i< thresholds.length;i++) {
                if (Integer.parseInt(thresholds[i]) > Integer.parseInt(currVersions[i])) {
                    return true;
                } else if (Integer.parseInt(thresholds[i]) < Integer.parseInt(currVersions[i])) {
                    return false;
                } else if (Integer.parseInt(thresholds[i]) == Integer.parseInt(currVersions[i])) {
                    continue;
                }
            }
        } else if (thresholds.length > currVersions.length) {
            for(int i=0;i< currVersions.length;i++) {
                if (Integer.parseInt(thresholds[i]) > Integer.parseInt(currVersions[i])) {
                    return true;
                } else if (Integer.parseInt(thresholds[i]) < Integer.parseInt(currVersions[i])) {
                    return false;
                } else if (Integer.parseInt(thresholds[i]) == Integer.parseInt(currVersions[i])) {
                    if(currVersions.length == 1){
                        continue;
                    }else{
                        if(i != currVersions.length - 1){
                            continue;
                        }else{ //门限版本剩余位中有非0即大于当前版本
                            boolean result = false;
                            for(int j = i;j < thresholds.length;j++){
                                if(Integer.parseInt(thresholds[j]) == 0){
                                    if(j == thresholds.length - 1){
                                        result = false;
                                    }else{
                                        continue;
                                    }
                                }else{
                                    result = true;
                                    break;
                                }
                            }
                            return result;
                        }
                    }

                }
            }
        } else {
            for(int i=0;i< thresholds.length;i++){
                if(Integer.parseInt(thresholds[i]) > Integer.parseInt(currVersions[i])){
                    return true;
                }else if(Integer.parseInt(thresholds[i]) < Integer.parseInt(currVersions[i])){
                    return false;
                }else if(Integer.parseInt(thresholds[i]) == Integer.parseInt(currVersions[i])){
                    if(thresholds.length == 1){
                        return false;
                    }else{
                        if(i != thresholds.length - 1){
                            continue;
                        }else{
                            return false;
                        }
                    }

                }
            }
        }
        return false;
    }

    @Override
    public String getFeeInfoFileName() {
        return PAYFILE;
    }

    /**
     * Package name of the market app this agent is associated with.
     */
    @Override
    public String getMarketPackage() {
        return "com.huawei.gamebox";
    }

    /**
     * Returns PAYATTR for the pay manager.
     */
    @Override
    public int getPayAttribute() {
        return PAYATTR;
    }

    /**
     * Returns PAYTYPE, the id identifying this agent to the pay manager.
     */
    @Override
    public int getPayType() {
        return PAYTYPE;
    }
}

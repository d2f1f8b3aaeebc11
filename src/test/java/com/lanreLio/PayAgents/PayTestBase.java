package com.lanreLio.PayAgents;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;
import com.libVigame.VigameLoader;

import gameserver.GameServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The world of the pay tests: the game's activity, the loopback login server, and the results the game gets. */
public abstract class PayTestBase {
    Activity activity;
    HuaweiAgent agent;
    final List<PayParams> results = new ArrayList<>();

    @Before
    public void setUpWorld() throws Exception {
        setField(PayManager.class, null, "sInstance", null);
        setField(Iap.class, null, "payNext", false);
        ConnectClientSupport.get().mApiClient = null;
        System.clearProperty("vigame.chnl.audit");
        GameServerStandIn.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        VigameLoader.mActivity = activity;
        PayManager.getInstance().setPayResultListener(results::add);
        agent = new HuaweiAgent();
    }

    @After
    public void tearDownWorld() {
        GameServerStandIn.stop();
        System.clearProperty("vigame.chnl.audit");
    }

    static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** Stands for the agent's 2 s pay debounce having passed (it reads the real clock). */
    void forgetLastPay() throws Exception {
        setField(HuaweiAgent.class, agent, "time", 0L);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until done holds, for at most 5 s (the player check runs on a background thread). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        idle();
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** An authorized account, then init and the silent login after the default 6.5 s delay. */
    void initAndLogin() throws InterruptedException {
        HuaweiIdAuthManager.answerSignIn(activity, true);
        assertTrue(agent.init(activity));
        idleFor(6500);
        waitFor(() -> agent.isLogined);
    }

    void installHms(String versionName) {
        PackageInfo hms = new PackageInfo();
        hms.packageName = "com.huawei.hwid";
        hms.versionName = versionName;
        shadowOf(activity.getPackageManager()).installPackage(hms);
    }

    static PayParams item(int id, int price, String code) {
        PayParams params = new PayParams();
        params.setPayId(id);
        params.setPayPrice(price);
        params.setPayCode(code);
        return params;
    }

    /** The intent the agent started for result, checked against its request code. */
    Intent started(int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    /** Answers the checkout the agent started, paid or not, hands the answer to the agent and returns the checkout. */
    Intent answerCheckout(boolean paid) {
        Intent checkout = started(4002);
        if (paid) {
            Iap.payNextCheckout();
        }
        agent.onActivityResult(activity, 4002, Activity.RESULT_OK, Iap.answerCheckout(activity, checkout));
        idle();
        return checkout;
    }

    /** The store's unconsumed purchases. */
    List<String> owned() {
        return Iap.getIapClient(activity).obtainOwnedPurchases(new OwnedPurchasesReq()).getResult().getInAppPurchaseDataList();
    }
}

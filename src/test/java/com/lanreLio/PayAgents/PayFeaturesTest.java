/*
 * Each test drives a HuaweiAgent under Robolectric and checks what it starts for result (8888 for
 * sign-in, 4002 for checkout), which dialogs it shows and which PayParams reach results. Time is
 * advanced by idling the main looper. waitFor is used where the outcome is a flag or count that
 * appears later. Some tests replace agent with a new HuaweiAgent to act as a fresh start of the
 * game, while purchases recorded through Iap are kept.
 */
package com.lanreLio.PayAgents;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.lanreLio.PayParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay agent's features end to end, joined as the game's framework joins it. */
@RunWith(RobolectricTestRunner.class)
public class PayFeaturesTest extends PayTestBase {

    @Test
    public void initReadsFeesAndLogsInAfterTheDefaultDelay() {
        assertTrue(agent.init(activity));
        assertTrue(agent.isInited());
        // The automatic sign-in delay lies between 5 s and 6.5 s: nothing has started at 5000 ms,
        // and the 8888 request has started 1500 ms later.
        idleFor(5000);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        idleFor(1500);
        started(8888);
    }

    @Test
    public void signInInteractiveWithAuditDialogThenSilent() throws Exception {
        // A HWDelayLoginTime of 100 in the app meta-data shortens that delay, so idling 100 ms is
        // enough to reach the sign-in.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("HWDelayLoginTime", "100");
        assertTrue(agent.init(activity));
        idleFor(100);
        started(8888);
        // Without the audit property, a failed interactive sign-in leaves loginDialog hidden.
        agent.onActivityResult(activity, 8888, Activity.RESULT_OK, HuaweiIdAuthManager.answerSignIn(activity, false));
        idle();
        assertFalse(agent.loginDialog.isShowing());

        // With vigame.chnl.audit set to 1, the same failed answer shows loginDialog instead, and
        // its negative button starts another sign-in request.
        System.setProperty("vigame.chnl.audit", "1");
        agent.huaweiLogin(activity);
        idle();
        started(8888);
        agent.onActivityResult(activity, 8888, Activity.RESULT_OK, HuaweiIdAuthManager.answerSignIn(activity, false));
        idle();
        assertTrue(agent.loginDialog.isShowing());
        agent.loginDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(agent.loginDialog.isShowing());
        started(8888);
        agent.onActivityResult(activity, 8888, Activity.RESULT_OK, HuaweiIdAuthManager.answerSignIn(activity, true));
        waitFor(() -> agent.isLogined);

        // Once a sign-in has succeeded, calling huaweiLogin again logs in without starting any
        // activity.
        agent.isLogined = false;
        agent.huaweiLogin(activity);
        waitFor(() -> agent.isLogined);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void payLogsInFirstThenPaysAndConsumes() throws Exception {
        HuaweiIdAuthManager.answerSignIn(activity, true);
        assertTrue(agent.init(activity));
        idle();
        agent.pay(activity, item(1, 100, "coin_100"));
        idle();
        forgetLastPay();
        // The payment waits for sign-in. Only once isLogined is true is the checkout answered, and
        // a paid checkout gives one result with code 0 and leaves no owned purchase.
        waitFor(() -> agent.isLogined);
        answerCheckout(true);
        assertEquals(1, results.size());
        assertEquals(0, results.get(0).getPayResult());
        assertEquals("coin_100", results.get(0).getPayCode());
        assertTrue(owned().isEmpty());
    }

    @Test
    public void unpaidCheckoutPaysASecondTimeThenReportsUnpaid() throws Exception {
        initAndLogin();
        agent.pay(activity, item(1, 100, "coin_100"));
        idle();
        forgetLastPay();
        // The first unpaid answer reports nothing. The agent opens a second checkout for the same
        // productId, and only that second failure reports payResult 1 with payTimes 2 and the
        // original payId.
        answerCheckout(false);
        assertTrue(results.isEmpty());
        assertEquals("coin_100", answerCheckout(false).getStringExtra("productId"));
        assertEquals(1, results.size());
        assertEquals(1, results.get(0).getPayResult());
        assertEquals(2, results.get(0).getPayTimes());
        assertEquals(1, results.get(0).getPayId());
    }

    @Test
    public void unconsumedPurchasesAreRestoredAfterSignIn() throws Exception {
        initAndLogin();
        PayParams coin = item(1, 100, "coin_100");
        coin.setUserdata("u1");
        agent.pay(activity, coin);
        idle();
        Iap.payNextCheckout();
        Iap.answerCheckout(activity, started(4002)); // paid, but the game is gone before the answer arrives
        // These two purchases are made through Iap alone, so they carry only a productId and a
        // developerPayload.
        for (String product : new String[] {"coin_600", "gem_1"}) {
            Iap.payNextCheckout();
            Iap.answerCheckout(activity, new Intent().putExtra("productId", product).putExtra("developerPayload", product));
        }
        assertEquals(3, owned().size());

        // A new agent that signs in reports all three unconsumed purchases. coin_100 keeps payId
        // 1, price 100 and userdata u1 from the first pay. coin_600 is reported paid with payId 2
        // and price 600. gem_1 is reported with result 1 and a zero id and price. Afterwards none
        // is left owned.
        agent = new HuaweiAgent();
        initAndLogin();
        waitFor(() -> results.size() == 3);
        List<String> got = new ArrayList<>();
        for (PayParams p : results) {
            got.add(p.getPayCode() + " " + p.getPayResult() + " " + p.getPayId() + " " + p.getPayPrice() + " " + p.getUserdata());
        }
        assertTrue(got.toString(), got.contains("coin_100 0 1 100 u1"));
        assertTrue(got.toString(), got.contains("coin_600 0 2 600 null"));
        assertTrue(got.toString(), got.contains("gem_1 1 0 0 null"));
        assertTrue(owned().isEmpty());
    }

    @Test
    public void updateCheckShowsTheDialogForANewerVersion() {
        // A known version of 1000 makes the update check find a newer version. The dialog it shows
        // is checked to be a different one from loginDialog.
        JosApps.setKnownVersion(activity, 1000);
        assertTrue(agent.init(activity));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotSame(agent.loginDialog, dialog);
    }

    @Test
    public void realNameCheckFollowsTheHmsVersion() throws Exception {
        HuaweiGame.setRealName(activity, -1);
        for (String version : new String[] {"2.6.0", "3.0.3.300"}) {
            installHms(version);
            agent = new HuaweiAgent();
            initAndLogin();
            idle();
            Intent certification = shadowOf(activity).getNextStartedActivity();
            if (version.equals("2.6.0")) {
                assertTrue(agent.infoDialog.isShowing());
                assertNull(certification);
            } else {
                assertFalse(agent.infoDialog.isShowing());
                assertEquals(HuaweiGame.class.getName() + ".CERTIFY", certification.getAction());
            }
        }
    }

    @Test
    public void buoyShownOnResumeAndHiddenOnPause() {
        assertTrue(agent.init(activity));
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The buoy view, found by BUOY_TAG in the content view, is added on resume and is gone
        // after pause once the looper has idled.
        agent.onResume(activity);
        assertNotNull(content.findViewWithTag(BuoyClient.BUOY_TAG));
        agent.onPause(activity);
        idle();
        assertNull(content.findViewWithTag(BuoyClient.BUOY_TAG));
    }

    @Test
    public void connectReusesAConnectedClientAndGivesNullWithoutService() {
        List<HuaweiApiClient> got = new ArrayList<>();
        // With the service unavailable, connect still calls back, passing null.
        HuaweiApiClient.setServiceAvailable(activity, false);
        ConnectClientSupport.get().connect(activity, got::add);
        idle();
        assertNull(got.get(0));

        HuaweiApiClient.setServiceAvailable(activity, true);
        ConnectClientSupport.get().connect(activity, got::add);
        idle();
        assertTrue(got.get(1).isConnected());
        // The third connect is answered with the same client and at once: no idle runs before
        // got.get(2) is read.
        ConnectClientSupport.get().connect(activity, got::add);
        assertSame(got.get(1), got.get(2));

        // two calls before either client connects: each caller gets a connected client
        ConnectClientSupport.get().mApiClient = null;
        List<Boolean> connected = new ArrayList<>();
        ConnectClientSupport.get().connect(activity, client -> connected.add(client.isConnected()));
        ConnectClientSupport.get().connect(activity, client -> connected.add(client.isConnected()));
        // Both callbacks have run after this idle, and each saw a connected client.
        idle();
        assertEquals(Arrays.asList(true, true), connected);
    }
}

package com.lanreLio.PayAgents;

import android.app.Activity;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.lanreLio.PayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules and error paths of the pay agent. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest extends PayTestBase {

    /** checkHMSVersion303 is true when the installed HMS is 3.0.3 or newer (its compareVersions, branch by branch). */
    @Test
    public void hmsVersionComparedWithThreshold303() {
        assertFalse(agent.checkHMSVersion303(activity)); // no HMS installed
        String[][] cases = {
            {"3.0.3", "true"}, {"3.0.2", "false"}, {"10.0.0", "true"}, // equal length
            {"2.9", "false"}, {"3.1", "true"}, {"3.0", "false"}, // threshold longer
            {"3.0.3.300", "true"}, {"3.0.2.300", "false"}, {"6.11.0.302", "true"}, // installed longer
        };
        for (String[] c : cases) {
            installHms(c[0]);
            assertEquals(c[0], Boolean.parseBoolean(c[1]), agent.checkHMSVersion303(activity));
        }
    }

    @Test
    public void payNotInitedDebouncedAndUnknownItem() throws Exception {
        agent.pay(activity, item(1, 100, "coin_100"));
        assertEquals(-2, results.get(0).getPayResult());

        initAndLogin();
        agent.pay(activity, item(9, 100, "coin_900")); // no such fee item
        idle();
        agent.pay(activity, item(1, 100, "coin_100")); // within 2 s of the last pay
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        forgetLastPay();
        agent.pay(activity, item(1, 100, "coin_100"));
        idle();
        started(4002);
    }

    @Test
    public void checkoutWithoutDataOrCancelled() throws Exception {
        initAndLogin();
        PayManager.getInstance().setSecondPay(1); // no second pay: a failure reaches the game at once
        agent.pay(activity, item(1, 100, "coin_100"));
        idle();
        agent.onActivityResult(activity, 4002, Activity.RESULT_CANCELED, null);
        assertTrue(results.isEmpty());
        answerCheckout(false);
        assertEquals(1, results.get(0).getPayResult());
        assertEquals("60002", results.get(0).getReasonCode());
    }

    @Test
    public void envCheckAndPurchaseIntentErrors() throws Exception {
        assertTrue(agent.init(activity)); // no account signed in yet
        PayManager.getInstance().setSecondPay(1);
        idle();
        agent.pay(activity, item(1, 100, "coin_100"));
        idle();
        assertEquals(1, results.get(0).getPayResult());
        assertEquals("60003", results.get(0).getReasonCode());
        started(4001); // the sign-in the env check offers

        HuaweiIdAuthManager.answerSignIn(activity, true);
        Iap.setAreaSupported(activity, false);
        forgetLastPay();
        agent.pay(activity, item(1, 100, "coin_100"));
        idle();
        assertEquals("60006", results.get(1).getReasonCode());
        assertEquals(1, results.get(1).getPayResult());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        Iap.setAreaSupported(activity, true);
        Iap.setAgreementAccepted(activity, false);
        idleFor(6500);
        waitFor(() -> agent.isLogined);
        forgetLastPay();
        agent.pay(activity, item(1, 100, "coin_100"));
        idle();
        started(60055); // the pay agreement page
    }
}

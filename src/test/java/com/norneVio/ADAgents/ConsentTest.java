/*
 * Exercises the consent gate in front of ad loading. While consent is not stored, loading an ad
 * source and then an ad starts HuaweiProtocolDialogActivity, and it holds both that load and any
 * splash opened meanwhile. Agreeing stores the consent, finishes the dialog, shows the splash at
 * once and replays the held load. Firing the agree callback alone releases nothing. Declining
 * writes the refusal, finishes the dialog and the host activity, and exits with status 0. Consent
 * stored by an earlier start opens no dialog.
 */
package com.norneVio.ADAgents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.huawei.openalliance.ad.R;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.HuaweiUtils.HuaweiInitUtil;
import com.norneVio.HuaweiUtils.SettingsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.security.Permission;
import java.util.Arrays;

public class ConsentTest extends AdTestBase {

    /** The SDK init while consent is missing, a load queued behind it, and the dialog it opened. */
    private HuaweiProtocolDialogActivity openDialog(ADParam queued) {
        manager.loadAdSource(new ADSourceParam("app-1"));
        manager.loadAD(queued);
        // Robolectric records started activities instead of launching them, so the dialog's intent
        // is read from the host activity's shadow and the dialog is built from it. setup() takes
        // it through create, start and resume so that its views can be found.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HuaweiProtocolDialogActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HuaweiProtocolDialogActivity.class, intent).setup().get();
    }

    @Test
    public void dialogShowsAppNameLinksToAgreementAndAgreeReplaysQueuedLoadsAndSplash() {
        ADParam plaque = param(1, "plaque", "plaque-1");
        HuaweiProtocolDialogActivity dialog = openDialog(plaque);
        manager.openSplash("splash-1", "app-1", "", "splash");
        // Even after idleFor(100), the queued plaque has reported nothing and no splash layout is
        // attached, because both wait for consent.
        idleFor(100);
        assertTrue(trail(plaque).isEmpty());
        assertNull(activity.findViewById(R.id.huawei_splash_layout));

        String text = ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString();
        // Passing the text as the assertion message shows the actual dialog text when the app name
        // is missing from it.
        assertTrue(text, text.contains(activity.getString(R.string.app_name)));

        TextView bottom = dialog.findViewById(R.id.tv_msg2);
        Spanned spanned = (Spanned) bottom.getText();
        // The lower text must hold exactly one clickable link, and its span must cover exactly the
        // bracketed agreement title.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("《用户隐私协议》", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        // Clicking the link from the dialog starts HuaweiOtherProtocolActivity, and that page's
        // back button finishes it.
        links[0].onClick(bottom);
        Intent other = shadowOf(dialog).getNextStartedActivity();
        assertEquals(HuaweiOtherProtocolActivity.class.getName(), other.getComponent().getClassName());
        HuaweiOtherProtocolActivity page = Robolectric.buildActivity(HuaweiOtherProtocolActivity.class, other).setup().get();
        page.findViewById(R.id.btn_back).performClick();
        assertTrue(page.isFinishing());

        // Agreeing finishes the dialog and stores consent. The splash layout appears before any
        // idling, while the plaque's result arrives only after idleFor, as a single "load
        // success".
        dialog.findViewById(R.id.btn_positive).performClick();
        assertTrue(dialog.isFinishing());
        assertTrue(SettingsUtil.getInstance(activity).isAgreeProtocol());
        assertNotNull(activity.findViewById(R.id.huawei_splash_layout));
        idleFor(100);
        assertEquals(Arrays.asList("load success"), trail(plaque));
    }

    @Test
    public void agreeCallbackBeforeTheConsentIsStoredKeepsTheLoadQueued() {
        ADParam plaque = param(1, "plaque", "plaque-1");
        openDialog(plaque);
        // The agree callback is fired here with no consent stored, and the held load must still
        // report nothing.
        HuaweiInitUtil.agreed();
        idleFor(100);
        assertTrue(trail(plaque).isEmpty());
    }

    @Test
    public void rejectRecordsTheDeclineAndExits() {
        ADParam plaque = param(1, "plaque", "plaque-1");
        HuaweiProtocolDialogActivity dialog = openDialog(plaque);
        // A one-slot array lets the anonymous SecurityManager write the exit status, and -1 marks
        // that System.exit was never reached.
        int[] exitStatus = {-1};
        SecurityManager before = System.getSecurityManager();
        // The permission checks are emptied so that everything else is allowed, including
        // restoring the old manager. Only checkExit intervenes: it records the status and throws,
        // so the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            dialog.findViewById(R.id.btn_negative).performClick();
        } catch (SecurityException expected) {
            // the test's stand-in for the end of the process
        } finally {
            // Restoring in finally keeps the exit hook out of later tests, even when the click
            // fails some other way.
            System.setSecurityManager(before);
        }
        assertEquals(0, exitStatus[0]);
        assertTrue(dialog.isFinishing());
        assertTrue(activity.isFinishing());
        // The default of true makes this pass only when agree_protocol was actually written as
        // false, not merely left unset.
        assertFalse(activity.getSharedPreferences("huawei_settings", 0).getBoolean("agree_protocol", true));
        idleFor(100);
        assertTrue(trail(plaque).isEmpty());
    }

    @Test
    public void consentFromAnEarlierStartOpensNoDialogAndLoadsAtOnce() {
        ADParam plaque = param(1, "plaque", "plaque-1");
        // With consent stored beforehand, no activity is started. Nothing waits, and a load
        // reports success after one idleFor.
        startAgreed();
        assertNull(shadowOf(activity).getNextStartedActivity());
        manager.loadAD(plaque);
        idleFor(100);
        assertEquals(Arrays.asList("load success"), trail(plaque));
    }
}

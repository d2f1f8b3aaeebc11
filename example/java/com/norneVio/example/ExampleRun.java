package com.norneVio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.openalliance.ad.R;
import com.lanreLio.PayParams;
import com.norneVio.ADAgents.HuaweiADManager;
import com.norneVio.ADAgents.HuaweiProtocolDialogActivity;
import com.norneVio.ADParam;
import com.norneVio.View.NativeVideoAdActivity;

import gameserver.GameServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Starts GameActivity under Robolectric on the sample ad inventory and plays the user: agrees to the consent dialog,
 * loads and opens each ad type, answers the sign-in and pays for one fee item. It prints what each step reported.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    private static final Set<String> SHOWN = Set.of("ADParam", "ADManager", "PayManager", "Game", "Pay-HuaweiAgent");
    private int printed;

    @Test
    public void run() throws Exception {
        GameServerStandIn.start();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        step("start");

        Intent consent = shadowOf(game).getNextStartedActivity();
        Activity dialog = Robolectric.buildActivity(HuaweiProtocolDialogActivity.class, consent).setup().get();
        dialog.findViewById(R.id.btn_positive).performClick();
        step("consent dialog answered with Agree");

        String[][] ads = {{"splash", "splash-1"}, {"banner", "banner-1"}, {"plaque", "plaque-1"}, {"video", "video-1"},
                {"natPlaque", "natPlaque-1"}, {"natBanner", "natBanner-1"}, {"natVideo", "natVideo-1"}, {"msg", "msg-1"}};
        HuaweiADManager manager = HuaweiADManager.getInstance();
        int id = 0;
        for (String[] ad : ads) {
            Map<String, String> values = new HashMap<>();
            values.put("width", "600");
            ADParam param = new ADParam(++id, ad[0], ad[1], values);
            manager.loadAD(param);
            settle(13000);
            manager.openAD(param);
            // the banner waits 12 s after the SDK init (wall clock) before it loads
            for (long start = System.currentTimeMillis(); param.getStatus() == ADParam.ADItemStaus_LoadSuccess
                    && System.currentTimeMillis() - start < 13000; ) {
                settle(100);
            }
            settle(1500);
            if (ad[0].equals("natVideo")) {
                Robolectric.buildActivity(NativeVideoAdActivity.class, shadowOf(game).getNextStartedActivity()).setup();
                settle(500);
            }
            Dialog shown = ShadowDialog.getLatestDialog();
            if (shown != null && shown.isShowing()) {
                shown.dismiss();
            }
            manager.closeAD(param);
            settle(4000);
            step(ad[0] + " ended with status " + param.getStatus());
        }

        Intent signIn = nextStartedForResult(game, 8888);
        shadowOf(game).receiveResult(signIn, Activity.RESULT_OK, HuaweiIdAuthManager.answerSignIn(game, true));
        settle(10000);
        step("sign-in answered by the user");

        PayParams params = new PayParams();
        params.setPayId(1);
        params.setPayPrice(100);
        params.setPayCode("coin_100");
        game.payAgent.pay(game, params);
        // the unpaid first pay comes back as a second pay, which the agent takes only 2 s (wall clock) after the first
        for (int times = 0; times < 2; times++) {
            settle(500);
            Thread.sleep(2000);
            Intent checkout = nextStartedForResult(game, 4002);
            shadowOf(game).receiveResult(checkout, Activity.RESULT_OK, Iap.answerCheckout(game, checkout));
            settle(500);
            step("checkout answered (pay " + (times + 1) + ")");
        }
        GameServerStandIn.stop();
    }

    /** The next activity the game started for the given request code; the ones before it are dropped. */
    private static Intent nextStartedForResult(Activity activity, int requestCode) {
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(activity).getNextStartedActivityForResult();
        } while (started.requestCode != requestCode);
        return started.intent;
    }

    /** Runs the main looper for the given time, letting background loads finish on the way. */
    private static void settle(long millis) throws InterruptedException {
        for (long done = 0; done < millis; done += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Prints the framework's log lines since the last step under the step's name. */
    private void step(String name) {
        System.out.println("== " + name);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; printed < logs.size(); printed++) {
            ShadowLog.LogItem item = logs.get(printed);
            if (SHOWN.contains(item.tag) && item.type >= Log.INFO) {
                System.out.println("   " + item.tag + ": " + item.msg);
            }
        }
    }
}

package com.norneVio.ADAgents;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.libVigame.VigameLoader;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.HuaweiUtils.HuaweiInitUtil;
import com.norneVio.HuaweiUtils.SettingsUtil;
import com.norneVio.View.NativeVideoAdActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The game's side of the ads: a Robolectric activity as VigameLoader.mActivity and HuaweiADManager joined to it.
 * The two classes that time the banner by System.currentTimeMillis are instrumented, so that they read
 * Robolectric's clock, which idleFor advances.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.norneVio.ADAgents.HuaweiAgent", "com.norneVio.ADAgents.HuaweiADManager"})
public abstract class AdTestBase {
    Activity activity;
    HuaweiADManager manager;

    @Before
    public void setUpAds() throws Exception {
        System.setProperty("hiad.inventory", new File("stubs/ad-inventory/inventory.json").getAbsolutePath());
        Field single = HuaweiADManager.class.getDeclaredField("mHuaweiADManager");
        single.setAccessible(true);
        single.set(null, null);
        Field callBacks = HuaweiInitUtil.class.getDeclaredField("mCallBacks");
        callBacks.setAccessible(true);
        ((List<?>) callBacks.get(null)).clear();
        HuaweiAgent.bannerState = 0;
        NativeVideoAdActivity.mInstance = null;
        // a date, as on a device: the banner takes a last load at time 0 as long ago
        SystemClock.setCurrentTimeMillis(1_700_000_000_000L);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        VigameLoader.mActivity = activity;
        manager = HuaweiADManager.getInstance();
        manager.init();
        manager.setActivity(activity);
    }

    /** Consent as recorded at an earlier start, then the SDK init the framework makes. */
    void startAgreed() {
        SettingsUtil.getInstance(activity).userAgree();
        manager.loadAdSource(new ADSourceParam("app-1"));
    }

    static ADParam param(int id, String type, String code, String... keyValues) {
        Map<String, String> values = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            values.put(keyValues[i], keyValues[i + 1]);
        }
        return new ADParam(id, type, code, values);
    }

    /** The status changes and clicks the param went through, from the framework replacement's log. */
    static List<String> trail(ADParam p) {
        String who = p.getType() + "#" + p.getId() + " ";
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ADParam")) {
            if (item.msg.startsWith(who)) {
                out.add(item.msg.substring(who.length()));
            }
        }
        return out;
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, giving background picture loads up to 5 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The views of this type in the activity's window. */
    <T extends View> List<T> shown(Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), type, out);
        return out;
    }

    static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}

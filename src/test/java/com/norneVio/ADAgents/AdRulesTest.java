/*
 * Pins the edge cases of the ad agents. These are the EMUI version gate for the fast splash, the
 * banner's 12 s start delay and one-banner rule, and how msg and native banner views are sized and
 * placed from width, x and y. They also include the failure trails for a slot missing from the
 * inventory, a reward video closed early and a native ad without a picture. Tests drive
 * HuaweiADManager as AdFeaturesTest does and read results from the status trail, the views in the
 * window and the toast log.
 */
package com.norneVio.ADAgents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.huawei.openalliance.ad.R;
import com.huawei.openalliance.ad.inter.data.RewardAd;
import com.huawei.openalliance.ad.views.PPSBannerView;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.norneVio.ADParam;
import com.norneVio.View.NativeBannerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules and error paths of the ad agents and their views. */
public class AdRulesTest extends AdTestBase {

    @Test
    public void isSupportEMUIParsesTheVersionAndAllowsAbove10_0_1_170() {
        HuaweiSplash splash = new HuaweiSplash();
        // With the system property unset, the check is false.
        assertFalse(splash.isSupportEMUI());
        String[][] cases = {
                {"EmotionUI 10.1.0.130(C00E120R1P1)", "true"},
                {"EmotionUI 10.0.1.171", "true"},
                {"EmotionUI 10.0.1.170", "false"},
                {"EmotionUI 9.1.0.300", "false"},
                {"EmotionUI_10.1.0.130", "false"},
                {"EmotionUI 10.1.0", "false"},
                {"EmotionUI 10.1.0.13", "false"},
                {"EmotionUI 10.x.0.130", "false"},
        };
        for (String[] c : cases) {
            ShadowSystemProperties.override("persist.sys.hiview.base_version", c[0]);
            assertEquals(c[0], Boolean.parseBoolean(c[1]), splash.isSupportEMUI());
        }
    }

    @Test
    public void bannerWaits12sAfterSdkInitRefusesWhileOneIsUpAndAForcedOpenLoadsAnew() {
        startAgreed();
        ADParam banner = param(1, "banner", "banner-1");
        manager.loadAD(banner);
        idleFor(5000);
        manager.openAD(banner);
        // The load comes at SDK init and the open at 5000 ms, yet the banner appears only at 12000
        // ms: at 5000 + 6999 = 11999 ms nothing is shown, and one more ms shows it.
        idleFor(6999);
        assertTrue(shown(PPSBannerView.class).isEmpty());
        idleFor(1);
        List<PPSBannerView> first = shown(PPSBannerView.class);
        assertEquals(1, first.size());
        assertEquals(ADParam.ADItemStaus_Opened, banner.getStatus());

        ADParam second = param(2, "banner", "banner-1");
        // A second banner param opened while the first is up fails its open at once.
        manager.openAD(second);
        assertEquals(ADParam.ADItemStaus_OpenFail, second.getStatus());

        // After closeAD, a new openAD builds a fresh, visible view within 100 ms instead of
        // reshowing the hidden one.
        manager.closeAD(banner);
        manager.openAD(banner);
        idleFor(100);
        List<PPSBannerView> now = shown(PPSBannerView.class);
        assertEquals(1, now.size());
        assertNotSame(first.get(0), now.get(0));
        assertEquals(View.VISIBLE, now.get(0).getVisibility());
    }

    @Test
    public void msgAndNativeBannerTakeTheirLayoutFromWidthXY() throws Exception {
        startAgreed();
        // The sized msg gives width 720 and position 10, 1000; the plain one gives only y.
        ADParam sized = param(1, "msg", "msg-1", "width", "720", "x", "10", "y", "1000");
        ADParam plain = param(2, "msg", "msg-1", "y", "1000");
        for (ADParam msg : Arrays.asList(sized, plain)) {
            manager.loadAD(msg);
            await(() -> msg.getStatus() == ADParam.ADItemStaus_LoadSuccess);
        }
        manager.openAD(sized);
        PPSNativeView view = shown(PPSNativeView.class).get(0);
        // Among the expected values, the action button's 360 is half the width of 720, and the
        // view's top of 910 is the given y of 1000 less 90.
        assertMargins(view, 720, 723, 10, 910);
        assertMargins(view.findViewById(R.id.tv_desc), 720, 84, -2, -2);
        assertEquals(6, ((RelativeLayout.LayoutParams) view.findViewById(R.id.tv_desc).getLayoutParams()).bottomMargin);
        assertMargins(view.findViewById(R.id.rl_middle), 720, 426, -2, 90);
        assertMargins(view.findViewById(R.id.ll_tittle), 720, 54, -2, 522);
        assertMargins(view.findViewById(R.id.tv_action), 360, 132, -2, 15);
        // Closing the sized view first keeps get(0) on the plain one. Without width and x, the
        // plain view fills the parent's width, wraps its height, has a left margin of -1 and takes
        // y 1000 as its top margin.
        manager.closeAD(sized);
        manager.openAD(plain);
        assertMargins(shown(PPSNativeView.class).get(0), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, -1, 1000);

        // a missing coordinate gives the banner a gravity instead (both given: see AdFeaturesTest's native banner test)
        String[][] positions = {{"y", "7"}, {"x", "5"}, {}};
        int[][] expected = {{Gravity.CENTER_HORIZONTAL, -1, 7}, {Gravity.BOTTOM, 5, -1},
                {Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, -1, -1}};
        // y alone centres the banner horizontally at top 7, and x alone puts it at the bottom at
        // left 5. Neither gives bottom centre, and a missing margin reads -1.
        for (int i = 0; i < positions.length; i++) {
            ADParam nat = param(10 + i, "natBanner", "natBanner-1", positions[i]);
            manager.loadAD(nat);
            manager.openAD(nat);
            await(() -> nat.getStatus() == ADParam.ADItemStaus_Opened);
            FrameLayout.LayoutParams at = (FrameLayout.LayoutParams)
                    ((View) shown(NativeBannerView.class).get(0).getParent()).getLayoutParams();
            assertEquals(expected[i][0], at.gravity);
            assertEquals(expected[i][1], at.leftMargin);
            assertEquals(expected[i][2], at.topMargin);
            // Closing each banner empties its container, so the next case's lookup finds only its
            // own view.
            manager.closeAD(nat);
        }
    }

    /** Width and height, then the left and top margins unless -2. */
    private static void assertMargins(View view, int width, int height, int left, int top) {
        // -2 is the skip marker, so a real margin of -2 cannot be checked here, while -1 is
        // checked as a value.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        assertEquals(width, params.width);
        assertEquals(height, params.height);
        if (left != -2) {
            assertEquals(left, params.leftMargin);
        }
        if (top != -2) {
            assertEquals(top, params.topMargin);
        }
    }

    @Test
    public void rewardVideoWithoutAnAdOrClosedBeforeTheRewardFailsTheOpen() {
        startAgreed();
        // A slot missing from the inventory fails the load, and the later open fails and then logs
        // closed.
        ADParam none = param(1, "video", "no-such-slot");
        manager.loadAD(none);
        idleFor(100);
        manager.openAD(none);
        assertEquals(Arrays.asList("load fail", "open fail", "closed"), trail(none));

        // The video-early slot loads, but after its play time the open is reported failed and
        // closed follows. Instead of the reward, a toast with the text below appears.
        ADParam early = param(2, "video", "video-early");
        manager.loadAD(early);
        idleFor(100);
        manager.openAD(early);
        idleFor(RewardAd.PLAY_MILLIS);
        assertEquals(Arrays.asList("load success", "open fail", "closed"), trail(early));
        assertEquals("视频未播放完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void slotsTheInventoryLacksFailTheirLoadOrOpen() {
        startAgreed();
        // Idling 12 s first clears the banner start delay, so every open below runs at once.
        idleFor(12000);
        String[] types = {"splash", "banner", "natPlaque", "natBanner", "msg"};
        ADParam[] params = new ADParam[types.length];
        for (int i = 0; i < types.length; i++) {
            params[i] = param(i + 1, types[i], "no-such-slot");
            manager.loadAD(params[i]);
            manager.openAD(params[i]);
        }
        idleFor(100);
        // The first four types log load success at loadAD. The banner and both native types then
        // log load fail, while the splash fails its open and closes. The native plaque logs no
        // open fail, and the msg logs only load fail.
        assertEquals(Arrays.asList("load success", "open fail", "closed"), trail(params[0]));
        assertEquals(Arrays.asList("load success", "load fail", "open fail"), trail(params[1]));
        assertEquals(Arrays.asList("load success", "load fail"), trail(params[2]));
        assertEquals(Arrays.asList("load success", "load fail", "open fail"), trail(params[3]));
        assertEquals(Collections.singletonList("load fail"), trail(params[4]));

        // The interstitial gets 100 ms to load before the open, which fails after the load fail.
        ADParam plaque = param(9, "plaque", "no-such-slot");
        manager.loadAD(plaque);
        idleFor(100);
        manager.openAD(plaque);
        assertEquals(Arrays.asList("load fail", "open fail"), trail(plaque));
    }

    @Test
    public void nativeAdsWithoutAPictureFailOrStayHidden() throws Exception {
        // A one-entry inventory whose slot has a title but no picture replaces the inventory path
        // that AdTestBase's setup set.
        File inventory = File.createTempFile("inventory", ".json");
        inventory.deleteOnExit();
        Files.write(inventory.toPath(), "{\"text-1\": {\"title\": \"Text only\"}}".getBytes(StandardCharsets.UTF_8));
        System.setProperty("hiad.inventory", inventory.getPath());
        startAgreed();
        ADParam msg = param(1, "msg", "text-1");
        ADParam plaque = param(2, "natPlaque", "text-1");
        ADParam banner = param(3, "natBanner", "text-1");
        for (ADParam p : Arrays.asList(msg, plaque, banner)) {
            manager.loadAD(p);
            manager.openAD(p);
        }
        idleFor(100);
        // Without a picture, the msg fails its load and the native plaque logs load success then
        // load fail. The native banner view is still added but kept INVISIBLE.
        assertEquals(Collections.singletonList("load fail"), trail(msg));
        assertEquals(Arrays.asList("load success", "load fail"), trail(plaque));
        assertEquals(View.INVISIBLE, shown(NativeBannerView.class).get(0).getVisibility());
    }
}

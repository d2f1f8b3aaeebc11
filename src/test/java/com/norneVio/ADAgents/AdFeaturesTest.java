/*
 * Drives each ad type through HuaweiADManager's loadAD, openAD and closeAD as the game would, with
 * consent given first. Each test then checks what appears in the activity's window and the status
 * trail that each ADParam logs. Time moves only through idleFor on Robolectric's main looper, so
 * the splash's display time, the banner's reshow and reload and the native banner's 30 s refresh
 * are stepped through exactly. await covers work that finishes off the main thread, such as
 * picture loads. Each test starts from the fresh manager and fixed clock that AdTestBase's setup
 * gives.
 */
package com.norneVio.ADAgents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.openalliance.ad.R;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.RewardAd;
import com.huawei.openalliance.ad.views.PPSBannerView;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.norneVio.ADParam;
import com.norneVio.View.NativeBannerView;
import com.norneVio.View.NativeDialogView;
import com.norneVio.View.NativeVideoAdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Each ad type end to end, through HuaweiADManager as the framework calls it. */
public class AdFeaturesTest extends AdTestBase {

    @Test
    public void splashForAParamShowsUntilTheAdIsDismissed() {
        startAgreed();
        ADParam splash = param(1, "splash", "splash-1");
        manager.loadAD(splash);
        manager.openAD(splash);
        // The splash layout is in the activity as soon as openAD returns, but the Opened status
        // only shows after 100 ms of looper time.
        assertNotNull(activity.findViewById(R.id.huawei_splash_layout));
        idleFor(100);
        assertEquals(ADParam.ADItemStaus_Opened, splash.getStatus());
        // Half a second past the splash's display time the layout is gone and the trail ends with
        // closed, with no click logged.
        idleFor(PPSSplashView.DISPLAY_MILLIS + 500);
        assertNull(activity.findViewById(R.id.huawei_splash_layout));
        assertEquals(Arrays.asList("load success", "open success", "closed"), trail(splash));
    }

    @Test
    public void splashAtLaunchIsTheFastOneWhenTheEmuiVersionAllows() {
        startAgreed();
        // Without the EMUI system property, the launch splash is the normal splash layout, gone
        // again once its display time has passed.
        manager.openSplash("splash-1", "app-1", "", "splash");
        assertNotNull(activity.findViewById(R.id.huawei_splash_layout));
        idleFor(PPSSplashView.DISPLAY_MILLIS + 600);
        assertNull(activity.findViewById(R.id.huawei_splash_layout));

        ShadowSystemProperties.override("persist.sys.hiview.base_version", "EmotionUI 10.1.0.130(C00E120R1P1)");
        manager.openSplash("splash-1", "app-1", "", "splash");
        idleFor(500);
        ShadowApplication app = shadowOf(activity.getApplication());
        // By 500 ms one service connection has been bound and released, and no normal splash
        // layout has been added.
        assertEquals(1, app.getUnboundServiceConnections().size());
        assertNull(activity.findViewById(R.id.huawei_splash_layout));

        // the fast-splash service cannot be bound: the normal splash follows 400 ms later
        app.declareActionUnbindable("com.huawei.hms.ads.EXSPLASH_SERVICE");
        manager.openSplash("splash-1", "app-1", "", "splash");
        // Idling 399 ms and then 1 ms pins the fallback to exactly 400 ms after openSplash.
        idleFor(399);
        assertNull(activity.findViewById(R.id.huawei_splash_layout));
        idleFor(1);
        assertNotNull(activity.findViewById(R.id.huawei_splash_layout));
    }

    @Test
    public void interstitialLoadsOpensCountsTheClickAndCloses() {
        startAgreed();
        ADParam plaque = param(1, "plaque", "plaque-1");
        manager.loadAD(plaque);
        // The 100 ms between load and open lets the load run on the main looper, so the trail has
        // load success before open success.
        idleFor(100);
        manager.openAD(plaque);
        idleFor(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        idleFor(100);
        assertEquals(Arrays.asList("load success", "open success", "clicked (1)", "closed"), trail(plaque));
    }

    @Test
    public void bannerShowsIsShownAgainWithinAMinuteReloadsAfterItAndCloses() {
        startAgreed();
        // Waiting 12 s after SDK init clears the banner's start delay, so the open below shows
        // within 100 ms; AdRulesTest times that delay.
        idleFor(12000);
        ADParam banner = param(1, "banner", "banner-1");
        manager.loadAD(banner);
        manager.openAD(banner);
        idleFor(100);
        PPSBannerView first = shown(PPSBannerView.class).get(0);
        assertEquals(View.VISIBLE, first.getVisibility());

        first.getChildAt(1).performClick(); // the ad's own close control
        // The close control only hides the view, which stays in the window.
        assertEquals(View.GONE, first.getVisibility());
        // 10 s later, well inside the minute, the same view is made visible again rather than
        // replaced.
        idleFor(10000);
        assertEquals(Collections.singletonList(first), shown(PPSBannerView.class));
        assertEquals(View.VISIBLE, first.getVisibility());

        // 60 s after the first show, a new view has replaced the old one, and there is still
        // exactly one banner in the window.
        idleFor(50000);
        List<PPSBannerView> reloaded = shown(PPSBannerView.class);
        assertEquals(1, reloaded.size());
        assertNotSame(first, reloaded.get(0));

        // closeAD hides the banner, and 61 s more of idling shows that neither reshow nor reload
        // follows; each reshow logged another open success and none logged closed.
        manager.closeAD(banner);
        assertEquals(View.GONE, reloaded.get(0).getVisibility());
        idleFor(61000);
        assertEquals(reloaded, shown(PPSBannerView.class));
        assertEquals(View.GONE, reloaded.get(0).getVisibility());
        assertEquals(Arrays.asList("load success", "open success", "open success", "open success"), trail(banner));
    }

    @Test
    public void rewardVideoWatchedToTheEndRewards() {
        startAgreed();
        ADParam video = param(1, "video", "video-1");
        manager.loadAD(video);
        idleFor(100);
        manager.openAD(video);
        // Idling for the reward ad's full play time earns the reward: the trail ends with closed
        // and no toast is shown, unlike the early close in AdRulesTest.
        idleFor(RewardAd.PLAY_MILLIS);
        assertEquals(Arrays.asList("load success", "open success", "closed"), trail(video));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void nativeInterstitialDialogShowsCountsTheClickAndCloses() throws Exception {
        startAgreed();
        ADParam nat = param(1, "natPlaque", "natPlaque-1");
        manager.loadAD(nat);
        manager.openAD(nat);
        // The dialog shows only once background work is done, so the looper runs until a
        // NativeDialogView is the latest dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof NativeDialogView);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Sample native interstitial", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(((ImageView) dialog.findViewById(R.id.img_pic)).getDrawable());
        // The download button's label is checked as given, and a click on it is the ad's one
        // counted click; the close button then logs closed.
        TextView download = dialog.findViewById(R.id.ad_download_btn);
        assertEquals("下载", download.getText().toString());
        download.performClick();
        dialog.findViewById(R.id.btn_close).performClick();
        idleFor(100);
        assertEquals(Arrays.asList("load success", "open success", "clicked (1)", "closed"), trail(nat));
    }

    @Test
    public void nativeBannerSitsAtXYRefreshesEvery30sPausesAndCloses() throws Exception {
        startAgreed();
        // x 5 and y 7 become the banner container's left and top margins, unchanged.
        ADParam nat = param(1, "natBanner", "natBanner-1", "x", "5", "y", "7");
        manager.loadAD(nat);
        manager.openAD(nat);
        manager.openAD(nat); // the game opens it again: one refresh stays pending
        await(() -> nat.getStatus() == ADParam.ADItemStaus_Opened);
        NativeBannerView banner = shown(NativeBannerView.class).get(0);
        FrameLayout container = (FrameLayout) banner.getParent();
        FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(5, at.leftMargin);
        assertEquals(7, at.topMargin);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Sample native banner", banner.holder.app_name.getText().toString());

        // While the game is resumed, each 30 s of looper time swaps in new ad data.
        INativeAd first = banner.mAdData;
        idleFor(30000);
        assertNotSame(first, banner.mAdData);

        // While paused, the refresh stops: after 30 s the data is the same object. Resuming
        // restarts it.
        manager.onPause(activity);
        INativeAd second = banner.mAdData;
        idleFor(30000);
        assertSame(second, banner.mAdData);
        manager.onResume(activity);
        idleFor(30000);
        assertNotSame(second, banner.mAdData);

        // After closeAD the container is emptied, and a pause and resume do not restart the
        // refresh.
        manager.closeAD(nat);
        assertEquals(0, container.getChildCount());
        INativeAd last = banner.mAdData;
        manager.onPause(activity);
        manager.onResume(activity);
        idleFor(30000);
        assertSame(last, banner.mAdData);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void nativeVideoActivityShowsCountsTheClickAndCloses() {
        startAgreed();
        ADParam nat = param(1, "natVideo", "natVideo-1");
        manager.loadAD(nat);
        manager.openAD(nat);
        // openAD starts NativeVideoAdActivity. Robolectric records the intent but does not launch
        // the activity, so the test builds it from that intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        NativeVideoAdActivity video = Robolectric.buildActivity(NativeVideoAdActivity.class, intent).setup().get();
        idleFor(100);
        // The detail label is checked as given. A click on the native view is counted once, and
        // closeAD finishes the activity and logs closed.
        assertEquals("查看详情", video.holder.ppsShowDetailTv.getText().toString());
        video.holder.ppsNativeView.performClick();
        manager.closeAD(nat);
        assertTrue(video.isFinishing());
        assertEquals(Arrays.asList("load success", "open success", "clicked (1)", "closed"), trail(nat));
    }

    @Test
    public void nativeMsgLoadsShowsCountsATouchAndCloses() throws Exception {
        startAgreed();
        ADParam msg = param(1, "msg", "msg-1", "width", "720", "x", "10", "y", "1000");
        manager.loadAD(msg);
        // The msg load completes off the main looper, so the test waits for LoadSuccess before
        // opening.
        await(() -> msg.getStatus() == ADParam.ADItemStaus_LoadSuccess);
        manager.openAD(msg);
        PPSNativeView view = shown(PPSNativeView.class).get(0);
        assertEquals("A native ad in the game's view", ((TextView) view.findViewById(R.id.tv_desc)).getText().toString());
        assertNotNull(((ImageView) view.findViewById(R.id.img_big)).getDrawable());
        // The click is counted on ACTION_DOWN, before the matching ACTION_UP arrives.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(1, msg.getClickCount());
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // The close control removes the view from its parent and logs closed.
        view.findViewById(R.id.close).performClick();
        assertNull(view.getParent());
        assertEquals(Arrays.asList("load success", "open success", "clicked (1)", "closed"), trail(msg));
    }
}

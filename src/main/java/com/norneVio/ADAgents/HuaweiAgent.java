/*
 * Drives splash, interstitial, banner and reward video ads for one activity and reports each
 * outcome through ADParam status calls and ADManager.onADTJ. Splash and banner loads only mark the
 * param as loaded; the real request happens when the ad is opened, and each splash open uses a new
 * HuaweiSplash. Interstitials are loaded per param id into a map that openIntersitial reads, while
 * reward video keeps only the latest loaded ad in mIRewardAd for openVideo. The banner keeps one
 * view and uses a Handler with two runnables to reshow or reload it on timers, coordinated through
 * bannerState, canAddBanner and bannerLoadedTime.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.app.Service;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.huawei.openalliance.ad.inter.IRewardAdLoader;
import com.huawei.openalliance.ad.inter.InterstitialAd;
import com.huawei.openalliance.ad.inter.RewardAdLoader;
import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.InterstitialAdListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;
import com.huawei.openalliance.ad.views.PPSBannerView;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.HuaweiUtils.SettingsUtil;
import com.libVigame.VigameLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HuaweiAgent {
    static final String TAG = "HuaweiAgent";
    /**
     * Param of the last openBanner call; both runnables reopen with it.
     */
    ADParam mbannerADParam;
    /**
     * Each openBanner sets this to true and closeBanner sets it to false. A banner that finishes
     * loading while it is false is hidden again at once, and the reload runnable then skips
     * reopening.
     */
    boolean canAddBanner = true;
    /**
     * Static, so every HuaweiAgent instance shares it. openBanner proceeds only while it is 0. It
     * becomes 2 when a load starts and 1 when a load succeeds while showing is allowed, and it
     * returns to 0 on closeBanner, a failed load or the reload runnable.
     */
    static int bannerState = 0;
    /**
     * Epoch ms of the last successful banner load. At 0 the computed interval is huge, so the
     * first open always takes the load branch.
     */
    long bannerLoadedTime = 0;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds this
     * agent, so the banner timers run on that thread.
     */
    Handler mHandler = new Handler();
    Activity mActivity;

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    //加载开屏广告
    public void loadSplash(ADParam adParam) {
        VigameLog.i(TAG, "loadSplash, adParam.getId:" + adParam.getId() + " -- code:" + adParam.getCode());
        adParam.setStatusLoadSuccess();
    }


    //播放开屏广告
    public void openSplash(ADParam adParam) {
        VigameLog.i(TAG, "openSplash  adParam.getId:" + adParam.getId() + " -- code:" + adParam.getCode());


        // The app id comes from the manager, so initSDK must already have stored it; the group id
        // passed is an empty string.
        HuaweiSplash mHuaweiSplash = new HuaweiSplash();

        String code = adParam.getCode();
        String appId = HuaweiADManager.getInstance().getAppId();

        mHuaweiSplash.openSplash(code, appId, "", adParam);

    }

    /**
     * Variant without an ADParam, called by HuaweiADManager.openSplash, so no param receives a
     * status from this path.
     */
    public void openSplash(String mSdkCode, String mSdkAppId, String mSdkGroupId) {
        VigameLog.i(TAG, "openSplash  adParam.getId:" + mSdkAppId + " -- code:" + mSdkCode);


        HuaweiSplash mHuaweiSplash = new HuaweiSplash();


        mHuaweiSplash.openSplash(mSdkCode, mSdkAppId, mSdkGroupId);

    }

    /**
     * One interstitial per ADParam id; a later load with the same id replaces the earlier entry.
     */
    private HashMap<Integer, InterstitialAd> mInterstitialAdMap = new HashMap<>();

    public void loadIntersitial(ADParam adParam) {
        VigameLog.i(TAG, "loadIntersitial  adParam.getId:" + adParam.getId() + " -- code:" + adParam.getCode());

        InterstitialAd interstitialAd = new InterstitialAd(mActivity);
        // A null or empty code becomes an empty id; any other code has its surrounding whitespace
        // trimmed.
        String adId = !TextUtils.isEmpty(adParam.getCode()) ? adParam.getCode().trim() : "";
        interstitialAd.setAdId(adId);

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                adParam.setStatusLoadSuccess();
                ADManager.getInstance().onADTJ(adParam, 0, 1);
                VigameLog.i(TAG, "loadIntersitial, onAdLoaded  getId:" + adParam.getId());
            }

            @Override
            public void onAdFailed(int errorCode) {
                adParam.setStatusLoadFail();
                // The entry is removed only if the map still holds this same ad. A newer load with
                // the same id may have replaced it, and that newer entry must survive the older
                // ad's failure.
                if (mInterstitialAdMap.get(adParam.getId()) == interstitialAd) {
                    mInterstitialAdMap.remove(adParam.getId());
                }
                ADManager.getInstance().onADTJ(adParam, 0, 0);
                VigameLog.i(TAG, "loadIntersitial, onAdFailed  errorCode = " + errorCode + " getId:" + adParam.getId());
            }

            @Override
            public void onAdClicked() {
                adParam.onClicked();
                VigameLog.i(TAG, "loadIntersitial, onAdClicked  getId:" + adParam.getId());
                ADManager.getInstance().onADTJ(adParam, 2, 1);
            }

            @Override
            public void onAdClosed() {
                adParam.setStatusClosed();
                VigameLog.i(TAG, "loadIntersitial, onAdClosed  getId:" + adParam.getId());
            }

            @Override
            public void onAdOpened() {
                VigameLog.i(TAG, "loadIntersitial, onAdOpened ");
            }
        });
        interstitialAd.loadAd();

        // The ad is stored right after loadAd, before any load result, and dropped if its load
        // fails. openIntersitial only checks that this entry exists.
        mInterstitialAdMap.put(adParam.getId(), interstitialAd);

    }


    public void openIntersitial(ADParam adParam) {
        // Success is reported as soon as show() returns, not from the listener. An id with no
        // entry, for example after a failed load, reports failure instead.
        InterstitialAd interstitialAd = mInterstitialAdMap.get(adParam.getId());
        if (interstitialAd != null) {
            interstitialAd.show();
            adParam.openSuccess();
            ADManager.getInstance().onADTJ(adParam, 1, 1);
        } else {
            adParam.openFail();
            ADManager.getInstance().onADTJ(adParam, 1, 0);
        }
    }


    //加载banner广告
    public void loadBanner(ADParam adParam) {
        // Banners are not preloaded; the request is made in openBanner.
        adParam.setStatusLoadSuccess();
    }

    //播放Banner广告

    Runnable bannerReOpenRunnable = new Runnable() {
        @Override
        public void run() {
            // Reopens without forcing: within 60 s of the last load this shows the existing view
            // again, and later it starts a new load.
            if (mbannerADParam != null) {
                openBanner(mbannerADParam, false);
            }
        }
    };
    /**
     * Posted 60000 ms after a successful load. It resets bannerState to 0 so openBanner passes its
     * state check, then reopens only if closeBanner has not run since the last openBanner.
     */
    Runnable bannerReLoadRunnable = new Runnable() {
        @Override
        public void run() {
            bannerState = 0;

            if (canAddBanner) {
                openBanner(mbannerADParam, false);
            }
        }
    };
    /**
     * Keyed by ADParam id but read through valueAt(0). openBanner clears it before putting each
     * new view, so it holds at most one view.
     */
    SparseArray<PPSBannerView> mBannerViewArray = new SparseArray<>();

    public void openBanner(ADParam adParam, boolean forceOpen) {
        // Each open allows showing again, undoing an earlier closeBanner, and overwrites the param
        // the timers reopen.
        canAddBanner = true;
        mbannerADParam = adParam;

        String code = adParam.getCode();

        // The static IS_TEST flag is refreshed from SettingsUtil's HUAWEI_AD_IS_TEST entry on
        // every open; when it is set, a fixed test slot id replaces the param's code.
        IS_TEST = SettingsUtil.getMetaDataBooleanFromAppication(mActivity, "HUAWEI_AD_IS_TEST");

        if (IS_TEST) {
            code = "j1pcnpx5tu";
        }

        VigameLog.i(TAG, "Banner bannerState=" + bannerState);


        if (canAddBanner && bannerState == 0) {

            long loadedIntervalTime = System.currentTimeMillis() - bannerLoadedTime;
            VigameLog.i(TAG, "Banner loadedIntervalTime=" + loadedIntervalTime);


            // Within a minute of the last load: show the existing view again instead of reloading
            if (loadedIntervalTime < 60000 && !forceOpen) {
                mHandler.removeCallbacks(bannerReOpenRunnable);

                if (mBannerViewArray.size() > 0) {
                    PPSBannerView mPPSBannerView = mBannerViewArray.valueAt(0);
                    if (mPPSBannerView != null) {
                        mPPSBannerView.setVisibility(View.VISIBLE);
                        adParam.openSuccess();
                    }
                }

                // Schedules the next real load for when the minute is up. For example, a banner
                // loaded 45000 ms ago gives a 15000 ms delay, after which the reopen takes the
                // load branch.
                mHandler.postDelayed(bannerReOpenRunnable, 60000 - loadedIntervalTime);
                VigameLog.i(TAG, "Banner after " + (60000 - loadedIntervalTime) + " to load");
            } else {


                long initIntervalTime = System.currentTimeMillis() - HuaweiADManager.getInstance().getInitTime();
                // Loads wait until 12000 ms after initSDK. For example, at 5000 ms after init the
                // reopen is posted 7000 ms later and nothing else happens, so this call gives the
                // param no open result. If initSDK never ran, initTime is 0 and the wait is
                // skipped.
                if (initIntervalTime < 12000) {
                    mHandler.postDelayed(bannerReOpenRunnable, 12000 - initIntervalTime);
                    return;
                }

                mHandler.removeCallbacks(bannerReLoadRunnable);
                mHandler.removeCallbacks(bannerReOpenRunnable);

                // Set before the request, so any other openBanner reports openFail until this load
                // ends or closeBanner resets the state.
                bannerState = 2;


                final PPSBannerView view = new PPSBannerView(mActivity);

                // The earlier view is dropped from the array, and ADManager is asked to close the
                // banner before the new view is added.
                if (mBannerViewArray.size() > 0) {

                    mBannerViewArray.clear();
                    ADManager.getInstance().closeAd("banner");
                }


                BannerSize adSize = BannerSize.BANNER;

                view.setAdId(code);
                view.setBannerSize(adSize);


                FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                l.gravity = Gravity.BOTTOM | Gravity.CENTER;

                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }

                ADManager.getInstance().addView("banner", view, l);


                view.setBannerRefresh(0);

                // 添加广告监听器并加载广告
                view.setAdListener(new BannerAdListener() {
                    @Override
                    public void onAdFailedToLoad(int eCode) {
                        // A failed load resets the state to 0, removes the view by param id and
                        // schedules a reopen for 60000 ms later.
                        VigameLog.i(TAG, "Banner onAdFailedToLoad   eCode=" + eCode);

                        ADManager.getInstance().onADTJ(adParam, 0, 0);

                        adParam.setStatusLoadFail();
                        adParam.openFail();
                        view.setBannerRefresh(0);

                        mBannerViewArray.remove(adParam.getId());

                        bannerState = 0;

                        mHandler.removeCallbacks(bannerReOpenRunnable);
                        mHandler.postDelayed(bannerReOpenRunnable, 60000);


                    }

                    @Override
                    public void onAdLoaded() {

                        VigameLog.i(TAG, "Banner  onAdLoaded");

                        ADManager.getInstance().onADTJ(adParam, 1, 1);

                        adParam.openSuccess();

                        // If closeBanner ran while the request was in flight, the new view is
                        // hidden at once and the state stays 0. bannerLoadedTime is still updated,
                        // so a reopen within 60 s shows this view.
                        if (!canAddBanner) {
                            closeBanner(adParam);
                        } else {
                            bannerState = 1;
                        }
                        bannerLoadedTime = System.currentTimeMillis();


                        mHandler.removeCallbacks(bannerReOpenRunnable);
                        // The reload timer replaces any pending reopen. closeBanner removes only
                        // bannerReOpenRunnable, so this timer still fires after a close, but then
                        // it only resets the state.
                        mHandler.postDelayed(bannerReLoadRunnable, 60000);
                    }

                    @Override
                    public void onAdClosed() {
                        VigameLog.i(TAG, "Banner onAdClosed");
                        // A close from the ad hides the banner and schedules a reopen 10000 ms
                        // later; that reopen runs openBanner, which sets canAddBanner back to
                        // true.
                        closeBanner(adParam);
                        mHandler.removeCallbacks(bannerReOpenRunnable);
                        mHandler.postDelayed(bannerReOpenRunnable, 10000);
                    }
                });
                view.loadAd();
                mBannerViewArray.put(adParam.getId(), view);
                VigameLog.i(TAG, "Banner start load");
            }

        } else {
            VigameLog.i(TAG, "Banner could not be open,set open failed");
            adParam.openFail();
        }
    }


    public void closeBanner(ADParam adParam) {
        VigameLog.i(TAG, "closeBanner");
        // The view is hidden rather than removed, so it stays in the array and a reopen within 60
        // s of its load can show it again.
        canAddBanner = false;
        bannerState = 0;

        if (mBannerViewArray.size() > 0) {
            PPSBannerView mPPSBannerView = mBannerViewArray.valueAt(0);
            if (mPPSBannerView != null) {
                mPPSBannerView.setBannerRefresh(0);
                mPPSBannerView.setVisibility(View.GONE);

            }

        }

        mHandler.removeCallbacks(bannerReOpenRunnable);

    }


    private IRewardAdLoader adLoader = null;
    /**
     * Holds the param of the latest load; listeners of earlier loaders also report to it, since
     * they read this shared field.
     */
    ADParam loadVideoParam = null;
    private ADParam videoParam = null;


    /**
     * Holds the latest ad from any load. Only onAdsLoaded assigns it, so it stays set after the ad
     * is shown.
     */
    IRewardAd mIRewardAd = null;


    public void loadVideo(final ADParam adParam) {
        VigameLog.i(TAG, "loadVideo  adParam.getId:" + adParam.getId() + " -- code:" + adParam.getCode());


        // Without agreement, no reward ad request is made and the load fails.
        if (!SettingsUtil.getInstance(mActivity).isAgreeProtocol()) {
            VigameLog.i(TAG, "fail to loadVideo ad,isAgreeProtocol = false");
            videoParam = adParam;
            adParam.setStatusLoadFail();
            return;
        }

        loadVideoParam = adParam;
        String code = !TextUtils.isEmpty(adParam.getCode()) ? adParam.getCode().trim() : "";


        IS_TEST = SettingsUtil.getMetaDataBooleanFromAppication(mActivity, "HUAWEI_AD_IS_TEST");
        // In test mode a fixed slot id replaces the param's code.
        String certId = IS_TEST ? "e7hm5vx799" : code;

        // A new loader is made for each call and replaces the previous one in adLoader.
        adLoader = new RewardAdLoader(mActivity, new String[]{certId});


        adLoader.setListener(new RewardAdListener() {
            @Override
            public void onAdsLoaded(Map<String, List<IRewardAd>> map) {
                VigameLog.i(TAG, "onAdsLoaded, ad.size:" + map.size());
                // Every ad in every slot list is visited. Each one reports load success and
                // overwrites mIRewardAd, so with three ads the param is reported loaded three
                // times and the last ad is the one kept.
                for (String slotId : map.keySet()) {
                    List<IRewardAd> adList = map.get(slotId);
                    if (adList == null || adList.isEmpty()) {
                        continue;
                    }
                    for (final IRewardAd mIRewardAd : adList) {


                        VigameLog.i(TAG, "loadVideo    onADLoad");
                        if (loadVideoParam != null) {
                            ADManager.getInstance().onADTJ(loadVideoParam, 0, 1);
                            loadVideoParam.setStatusLoadSuccess();
                            HuaweiAgent.this.mIRewardAd = mIRewardAd;
                        }

                    }
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                VigameLog.e(TAG, "fail to load ad, errorCode is:" + errorCode);
                if (loadVideoParam != null) {
                    ADManager.getInstance().onADTJ(loadVideoParam, 0, 0);
                    loadVideoParam.setStatusLoadFail();
                }

            }

        });

        // Passes the fixed DEVICE_TYPE and the IS_TEST value read just above.
        adLoader.loadAds(DEVICE_TYPE, IS_TEST);


    }


    private static final int DEVICE_TYPE = 4;
    /**
     * Static, so every agent shares it; each openBanner and loadVideo overwrites it.
     */
    private static boolean IS_TEST = false;

    /**
     * Set by onRewarded and read on close. A close without a reward reports failure and shows a
     * toast, and the flag is reset to false after every close.
     */
    boolean openSuccess = false;
    ADParam openVideoParam = null;

    /**
     * Music stream volume captured by each openVideo and written back when the video closes.
     */
    int currentVol = 0;

    public void openVideo(ADParam adParam) {
        AudioManager audio = (AudioManager) mActivity.getSystemService(Service.AUDIO_SERVICE);
        currentVol = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

        openVideoParam = adParam;
        if (mIRewardAd != null) {
            mIRewardAd.show(mActivity, new IRewardAdStatusListener() {
                @Override
                public void onAdShown() {
                    VigameLog.i(TAG, "loadVideo   onADShow");
                }

                @Override
                public void onAdClicked() {
                    VigameLog.i(TAG, "loadVideo   onADClick");

                    if (openVideoParam != null) {
                        ADManager.getInstance().onADTJ(openVideoParam, 2, 1);
                        openVideoParam.onClicked();
                    }

                }

                @Override
                public void onAdCompleted() {
                    VigameLog.i(TAG, "loadVideo   onVideoComplete");
                }

                @Override
                public void onAdClosed() {
                    VigameLog.i(TAG, "loadVideo   onADClose");

                    if (openVideoParam != null) {
                        if (!openSuccess) {
                            openVideoParam.openFail();
                            ADManager.getInstance().onADTJ(openVideoParam, 0, 0);


                            Toast.makeText(mActivity, "视频未播放完成", Toast.LENGTH_SHORT).show();
                        }
                        openVideoParam.setStatusClosed();

                        // Clearing the param keeps later callbacks of this show from reporting
                        // again.
                        openVideoParam = null;
                    }

                    openSuccess = false;

                    // Restore the music volume saved when the video was opened
                    AudioManager audio = (AudioManager) mActivity.getSystemService(Service.AUDIO_SERVICE);
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC, currentVol, 0);

                }

                @Override
                public void onRewarded() {
                    VigameLog.i(TAG, "loadVideo   onReward");

                    if (openVideoParam != null) {
                        openSuccess = true;
                        ADManager.getInstance().onADTJ(openVideoParam, 1, 1);
                        openVideoParam.openSuccess();
                    }

                }

                @Override
                public void onAdError(int errorCode, int extra) {
                    VigameLog.i(TAG, "loadVideo   adError " + errorCode + " " + extra);

                    // The param stays set here, so a close that follows still runs the close path
                    // for it.
                    if (openVideoParam != null) {
                        openVideoParam.openFail();
                        ADManager.getInstance().onADTJ(openVideoParam, 0, 0);
                    }
                }


            });
        } else {
            // With no loaded ad, the open fails at once and the param is marked closed.
            if (openVideoParam != null) {
                openVideoParam.openFail();
                ADManager.getInstance().onADTJ(openVideoParam, 0, 0);
                openVideoParam.setStatusClosed();
            }
        }
    }


}

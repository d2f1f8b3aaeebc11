/*
 * Shows a splash ad over VigameLoader.mActivity once the user has consented. openSplash either
 * waits for consent through a HuaweiInitUtil agree callback or decides at once. It takes a fast
 * path that binds the HMS splash service when isSupportEMUI is true and no ADParam is set;
 * otherwise it calls showSplash. That method reuses or inflates an overlay, checks ad
 * availability, loads a PPSSplashView and arms a 2-second timeout. mHandler carries the delayed
 * what=0 message that falls back from the fast path to showSplash. Every exit goes through
 * toNextActivity, which reports failure, cancels the timer, removes the overlay and clears
 * mADParam.
 */
package com.norneVio.ADAgents;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.openalliance.ad.R;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.listeners.AdListener;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.HuaweiUtils.ExSplashServiceConnection;
import com.norneVio.HuaweiUtils.HuaweiInitUtil;
import com.norneVio.HuaweiUtils.SettingsUtil;
import com.libVigame.VigameLoader;
import com.libVigame.VigameLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the Huawei splash ad on top of the current activity.
 */
public class HuaweiSplash {

    private static final String TAG = "HuaweiSplash";

    // ad id.
    private String splashId = "";

    /**
     * Set only by the four-argument openSplash and cleared by toNextActivity. When it is null the
     * fast path is allowed and load results are not reported.
     */
    ADParam mADParam = null;
    private boolean hasPaused = false;

    RelativeLayout mRootView = null;
    /**
     * Created lazily on the main looper by the first openSplash; message what=0 carries the splash
     * id to showSplash.
     */
    Handler mHandler = null;

    // Whether the test environment is used.
    private static boolean IS_TEST ;

    private static final int AD_TIMEOUT = 4500;
    private static final int MSG_AD_TIMEOUT = 1001;

    private static final int DEVICE_TYPE = 4;
    CountDownTimer countDownTimerForLoad;

    private void removeSplash() {
        VigameLog.i(TAG, "removeSplash");

        if (mRootView != null) {
            // The teardown is posted to the view's queue, so it runs on the UI thread after the
            // current callback. It removes children, hides the root and detaches it from its
            // parent.
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRootView.removeAllViews();
                    mRootView.setVisibility(View.INVISIBLE);
                    if (mRootView.getParent() != null) {
                        ((ViewGroup)mRootView.getParent()).removeView(mRootView);
                    }
                }
            }, 0);
        }

        if (mADParam != null) {
            // This runs before toNextActivity nulls mADParam, so the param being closed is marked
            // closed.
            mADParam.setStatusClosed();
        }
    }

    public void openSplash(String id, String appId, String appKey, ADParam adParam) {
        VigameLog.i(TAG, "openSplash - adparam=" + adParam.toString());

        // Setting the param first makes the delegated call skip the fast path, because that path
        // requires mADParam == null.
        mADParam = adParam;

        openSplash(id, appId, appKey);
    }

    public void openSplash(final String id, final String appId, final String appKey) {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    if (msg.what == 0) {
                        showSplash((String) msg.obj);
                    }
                }
            };
        }

        VigameLog.i(TAG, "openSplash - id = " + id + " appId = " + appId + "  appKey = " + appKey);

        if (!SettingsUtil.getInstance(VigameLoader.mActivity).isAgreeProtocol()) {
            // Without consent nothing is shown now. The callback repeats the same choice later,
            // and its else branch re-enters openSplash, which checks consent again.
            HuaweiInitUtil.addAgreeCallBack(new HuaweiInitUtil.AgreeCallBack() {
                @Override
                public void agree() {
                    if (isSupportEMUI() && mADParam == null) {
                        openFastSplash(id);
                    } else {
                        openSplash(id, appId, appKey);
                    }
                }
            });
        } else {
            if (isSupportEMUI() && mADParam == null) {
                openFastSplash(id);
                VigameLog.i(TAG, "EMUI版本支持");
            } else {
                showSplash(id);
            }
        }
    }

    final void showSplash(String _splashId) {
        PPSSplashView mPPSSplashView = null;
        FrameLayout mFrameLayout = null;
        // A view with this id already in the activity is reused; otherwise the splash layout is
        // inflated and added as a full-screen content view.
        mRootView = VigameLoader.mActivity.findViewById(R.id.huawei_splash_layout);

        if (mRootView == null) {
            mRootView = (RelativeLayout) View.inflate(VigameLoader.mActivity, R.layout.activity_splash, null);
            VigameLoader.mActivity.addContentView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // When the meta-data flag is true, the fixed test id replaces the caller's id and the slot
        // is marked as test.
        IS_TEST = SettingsUtil.getMetaDataBooleanFromAppication(VigameLoader.mActivity, "HUAWEI_AD_IS_TEST");
        if (IS_TEST) {
            splashId = "j2kvcvt4p0";
        } else {
            splashId = _splashId;
        }

        // Set ad parameters.
        AdSlotParam.Builder adSlotParamBuilder = new AdSlotParam.Builder();
        List<String>        mSplashIdList      = new ArrayList<String>(1);
        // An empty id leaves the slot list empty, and the branch at the end of this method then
        // closes the splash as failed instead of loading.
        if (!splashId.equals("") && splashId.length() > 0) {
            VigameLog.d(TAG, "splashId:" + splashId);
            mSplashIdList.add(splashId);
        }
        adSlotParamBuilder
                .setAdIds(mSplashIdList)
                .setDeviceType(DEVICE_TYPE)
                .setOrientation(1)
                .setTest(IS_TEST);

        HiAdSplash.getInstance(VigameLoader.mActivity).setSloganDefTime(2000);

        boolean isAvailable =HiAdSplash.getInstance(VigameLoader.mActivity).isAvailable(adSlotParamBuilder.build()) ;
        // An unavailable slot closes as failed before any ad view is looked up or loaded.
        if (!isAvailable) {
            VigameLog.d(TAG, "不存在广告");
            toNextActivity(true);
            return;
        }

        mPPSSplashView = VigameLoader.mActivity.findViewById(R.id.pps_splash_view);
        mFrameLayout = VigameLoader.mActivity.findViewById(R.id.click_view);

        mPPSSplashView.setAdSlotParam(adSlotParamBuilder.build());
        mPPSSplashView.setLogoResId(R.drawable.icon);
        mPPSSplashView.setMediaNameResId(R.string.app_name);
        // Set an ad listener.
        mPPSSplashView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is loaded successfully.
                VigameLog.d(TAG, "onAdLoaded");

                // Cancelling here stops the 2-second timer from closing an ad that has already
                // loaded.
                if (countDownTimerForLoad != null) {
                    countDownTimerForLoad.cancel();
                }

                // Statistics and openSuccess are sent only while a param is still held. After a
                // timeout or a fast-path open it is null, and a late load reports nothing.
                if (mADParam != null) {
                    ADManager.getInstance().onADTJ(mADParam, 0, 1);
                    ADManager.getInstance().onADTJ(mADParam, 1, 1);

                    mADParam.openSuccess();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The ad failed to be loaded.
                VigameLog.d(TAG, "onAdFailedToLoad: " + errorCode);

                ADManager.getInstance().onADTJ(mADParam, 0, 0);

                // A load failure closes the splash as failed, which also cancels the timer.
                toNextActivity(true);
            }

            @Override
            public void onAdDismissed() {
                // The ad is dismissed.
                VigameLog.d(TAG, "onAdDismissed");

                new Handler().postDelayed(new Runnable() {
                       public void run() {
                           toNextActivity(false);
                       }
                }, 500);//延迟半秒后移除开屏
            }
        });

        // Every touch on the click view schedules a non-failed close after 600 ms. Returning false
        // leaves the event unconsumed, so the view's own handling still runs.
        mFrameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        toNextActivity(false);
                    }
                }, 600);//延迟0.6s 后移除开屏

                return false;
            }
        });

        //2s 拉不到广告则不再等待，直接进入游戏
        if (splashId.equals("") || splashId.length() <= 0) {
            toNextActivity(true);
        } else {
            mPPSSplashView.loadAd();

            //2s 计时器
            createTimerForLoad(2000);
        }
    }

    private void createTimerForLoad(long time) {
        // Any earlier timer is cancelled so only one timeout can fire. With time 2000 and a 100 ms
        // interval there are about 20 ticks, all ignored.
        if (countDownTimerForLoad != null) {
            countDownTimerForLoad.cancel();
        }

        countDownTimerForLoad = new CountDownTimer(time, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                VigameLog.i(TAG, "2s load timeout");
                toNextActivity(true);
            }
        };
        countDownTimerForLoad.start();
    }

    /**
     * 华为极速开屏广告
     */
     final void openFastSplash(final String id) {
        // The HMS splash service is bound and the normal splash is queued as a 400 ms fallback.
        // onDisplayed removes that pending message once the fast splash was displayed.
        final ExSplashServiceConnection connection = ExSplashServiceConnection.getInstance(VigameLoader.mActivity, new ExSplashServiceConnection.SplashListener() {
            @Override
            public void onDisplayed(boolean displayed) {
                // A false display flag leaves the fallback message queued, so the normal splash
                // still opens after 400 ms.
                if (displayed && mHandler != null) {
                    mHandler.removeMessages(0);
                }

                VigameLog.i(TAG, "极速开屏广告打开成功");
            }
        });

        Intent intent = new Intent("com.huawei.hms.ads.EXSPLASH_SERVICE");
        intent.setPackage("com.huawei.hwid");
        // The bind result is only logged. The fallback below is queued whether or not the bind
        // succeeded.
        boolean result = VigameLoader.mActivity.bindService(intent, connection, Context.BIND_AUTO_CREATE);

        VigameLog.i(TAG, "bindService result: " + result);

        // mHandler is always set when this is reached through openSplash, which creates it first.
        if (mHandler != null) {
            Message msg = new Message();
            msg.obj     = id;
            msg.what = 0;
            mHandler.sendMessageDelayed(msg, 400);//400ms 内极速开屏未展示则改用普通开屏
        }
    }

    /**
     * Closes the splash.
     * @param failed whether the splash ad failed to load.
     */
    final void toNextActivity(boolean failed) {
        // Only failure paths call openFail, and they do so before the param is dropped. A normal
        // close skips it.
        if (failed && mADParam != null) {
            mADParam.openFail();
        }

        if (countDownTimerForLoad != null) {
            countDownTimerForLoad.cancel();
        }

        removeSplash();
        // The closed splash takes no later load result, so it reports no second openFail and no
        // success after the timeout.
        mADParam = null;
    }

    /**
     * Reads persist.sys.hiview.base_version through reflection, takes the second space-separated
     * field and splits it on dots. Any exception returns false, such as a missing or null
     * property, fewer fields, a fourth segment shorter than three characters or a non-numeric
     * part.
     */
    final boolean isSupportEMUI() {
        boolean isSupport = false;
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method  method = clazz.getDeclaredMethod("get", String.class);
            String  buildVersion = (String) method.invoke(clazz, "persist.sys.hiview.base_version");
            Log.i(TAG, "EMUI buildVersion=" + buildVersion);

            String[] versionSplit = buildVersion.split(" ");
            String version = versionSplit[1];

            String[] splits = version.split("\\.");
            // Only the first three characters of the fourth segment are kept, and segments past
            // the fourth are ignored.
            splits[3] = splits[3].substring(0, 3);

            //将版本号各段合成一个整数用于比较
            int vx = Integer.valueOf(splits[0]) * 100000 + Integer.valueOf(splits[1]) * 10000 + Integer.valueOf(splits[2]) * 1000 + Integer.valueOf(splits[3]);
            Log.i(TAG, "version=" + vx);

            if (vx > 1001170) {
                isSupport = true;
            } else {
                isSupport = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSupport;
    }
}

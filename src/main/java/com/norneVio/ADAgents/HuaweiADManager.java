/*
 * Routes ad requests from the framework to two agents by the ADParam type string. loadAD, openAD
 * and closeAD each switch on the type and call HuaweiAgent or HuaweiNativeAgent, and types whose
 * case is empty do nothing. A lazily created singleton holds the agents, the app id and the init
 * time. initSDK runs its body once: it sets up SDK logging and init and, when the protocol is not
 * yet agreed, registers a callback that replays the loads queued in mList. init must run before
 * setActivity, loadAD, openAD, closeAD, onResume or onPause, since those call the agents it
 * creates; openSplash creates its own HuaweiAgent if none exists.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.util.Log;

import com.huawei.openalliance.ad.inter.HiAd;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.HuaweiUtils.HuaweiInitUtil;
import com.norneVio.HuaweiUtils.SettingsUtil;
import com.libVigame.VigameLoader;
import com.libVigame.VigameLog;

import java.util.ArrayList;
import java.util.List;

public class HuaweiADManager {
    private String TAG = "HuaweiADManager";

    /**
     * Ad params whose load arrived before protocol agreement; loadAD fills it and the agree
     * callback registered in initSDK drains it.
     */
    List<ADParam> mList = new ArrayList<>();
    /**
     * Epoch milliseconds at which initSDK finished; it stays 0 until then. HuaweiAgent.openBanner
     * holds banner loads back until 12000 ms after this time.
     */
    private long initTime = 0;
    private static HuaweiADManager mHuaweiADManager;

    /**
     * The instance is created on the first call and returned by every later call.
     */
    public static HuaweiADManager getInstance() {
        if (mHuaweiADManager == null) {
            mHuaweiADManager = new HuaweiADManager();
        }
        return mHuaweiADManager;
    }

    private String mAppId;
    private boolean isInited;

    /**
     * Guarded by isInited, so only the first appId is stored and later calls with other ids change
     * nothing. The flag is set before the SDK calls run.
     */
    public void initSDK(String appId) {
        if (!isInited) {
            isInited = true;

            mAppId = appId;

            HiAd.getInstance(VigameLoader.mActivity).initLog(true, Log.INFO);


            // The agree callback is registered only when agreement is missing at the time initSDK
            // first runs.
            if (!SettingsUtil.getInstance(VigameLoader.mActivity).isAgreeProtocol()) {
                HuaweiInitUtil.addAgreeCallBack(new HuaweiInitUtil.AgreeCallBack() {
                    @Override
                    public void agree() {
                        if (mList.size() > 0) {
                            // The queue is replayed from a copy and emptied first: loadAD checks the
                            // agreement again, so a param is queued again if the agreement is still
                            // not recorded when this runs.
                            List<ADParam> queued = new ArrayList<>(mList);
                            mList.clear();
                            for (ADParam param : queued) {
                                loadAD(param);
                            }
                        }
                    }
                });
            }


            HuaweiInitUtil.initMiSdk(VigameLoader.mActivity);

            // Recorded only after the SDK init call has returned.
            initTime = System.currentTimeMillis();
        }
    }

    public String getAppId() {
        return mAppId;
    }

    public long getInitTime() {
        return initTime;
    }


    private HuaweiAgent mHuaweiAgent;

    private HuaweiNativeAgent mHuaweiNativeAgent;

    /**
     * Each call creates fresh agents, dropping the banner view, timers and loaded ads held by the
     * previous ones.
     */
    public boolean init() {
        mHuaweiAgent = new HuaweiAgent();
        mHuaweiNativeAgent = new HuaweiNativeAgent();
        return true;
    }


    public void setActivity(Activity activity) {
        mHuaweiAgent.setActivity(activity);

        mHuaweiNativeAgent.setActivity(activity);
    }


    /**
     * Only the source's app id is used, and initSDK ignores it after the first call.
     */
    public void loadAdSource(ADSourceParam mAdSourceParam) {
        String appId = mAdSourceParam.getAppId();

        initSDK(appId);

    }

    /**
     * Splash path that does not depend on init(): it runs initSDK, builds a HuaweiAgent bound to
     * VigameLoader.mActivity if none exists yet, and passes the group id through.
     */
    public void openSplash(String code, String appId, String groupId, String type) {

        initSDK(appId);

        if (mHuaweiAgent == null) {
            mHuaweiAgent = new HuaweiAgent();
            mHuaweiAgent.setActivity(VigameLoader.mActivity);
        }

        mHuaweiAgent.openSplash(code, appId, groupId);
    }

    public void checkAd(ADParam adParam) {

    }

    //加载广告
    public void loadAD(ADParam adParam) {

        String type = adParam.getType();
        VigameLog.i(TAG, "loadAD type " + type);


        // Queued until the user agrees to the protocol
        if (!SettingsUtil.getInstance(VigameLoader.mActivity).isAgreeProtocol()) {
            // Nothing is de-duplicated: a param loaded twice before agreement is queued twice and
            // replayed twice.
            mList.add(adParam);
            return;
        }

        // "yuans" and "natSplash" are matched but do nothing, and any other unlisted type falls
        // through with no action and no status change. "plaque" and "plaqueVideo" share the
        // interstitial load.
        switch (type) {
            case "msg":
                mHuaweiNativeAgent.loadMsg(adParam);
                break;
            case "yuans":
                break;
            case "splash":
                mHuaweiAgent.loadSplash(adParam);
                break;
            case "natSplash":
                break;
            case "banner":
                mHuaweiAgent.loadBanner(adParam);
                break;
            case "natBanner":
                mHuaweiNativeAgent.loadBanner(adParam);
                break;
            case "plaque":
                mHuaweiAgent.loadIntersitial(adParam);
                break;
            case "plaqueVideo":
                mHuaweiAgent.loadIntersitial(adParam);
                break;
            case "natPlaque":
                mHuaweiNativeAgent.loadIntersitial(adParam);
                break;
            case "video":
                mHuaweiAgent.loadVideo(adParam);
                break;
            case "natVideo":
                mHuaweiNativeAgent.loadVideo(adParam);
                break;

        }

    }


    //播放广告
    public void openAD(ADParam adParam) {

        String type = adParam.getType();

        VigameLog.i(TAG, "openAD type " + type + ",openType=" + adParam.getOpenType());


        // There is no agreement check here, unlike loadAD. A banner opens with forceOpen true, so
        // HuaweiAgent starts a new load even when a view was loaded within the last minute.
        switch (type) {

            case "splash":
                mHuaweiAgent.openSplash(adParam);
                break;
            case "natSplash":
                break;
            case "msg":
                mHuaweiNativeAgent.openMsg(adParam);
                break;
            case "banner":
                mHuaweiAgent.openBanner(adParam, true);
                break;
            case "natBanner":
                mHuaweiNativeAgent.openBanner(adParam);
                break;
            case "plaque":
                mHuaweiAgent.openIntersitial(adParam);
                break;
            case "plaqueVideo":
                mHuaweiAgent.openIntersitial(adParam);
                break;
            case "natPlaque":
                mHuaweiNativeAgent.openIntersitial(adParam);
                break;
            case "video":
                mHuaweiAgent.openVideo(adParam);
                break;
            case "natVideo":
                mHuaweiNativeAgent.openVideo(adParam);
                break;
            case "yuans":
                break;
        }
    }

    public void closeAD(ADParam mADParam) {

        String type = mADParam.getType();

        VigameLog.i(TAG, "Close type " + type + ",openType=" + mADParam.getOpenType());


        // Only msg, banner, natBanner and natVideo have close actions. The other listed types are
        // matched and ignored, and plaqueVideo is not listed, so it is ignored too.
        switch (type) {

            case "splash":
                break;
            case "natSplash":
                break;
            case "msg":
                mHuaweiNativeAgent.closeMsg(mADParam);
                break;

            case "banner":
                mHuaweiAgent.closeBanner(mADParam);
                break;
            case "natBanner":
                mHuaweiNativeAgent.closeBanner(mADParam);
                break;
            case "plaque":
                break;
            case "natPlaque":

                break;
            case "video":
                break;
            case "natVideo":
                mHuaweiNativeAgent.closeVideo(mADParam);
                break;
            case "yuans":
                break;
        }
    }


    /**
     * Lifecycle calls go only to the native agent; HuaweiAgent receives none.
     */
    public void onResume(Activity activity) {
        mHuaweiNativeAgent.onResume(activity);
    }

    public void onPause(Activity activity) {
        mHuaweiNativeAgent.onPause(activity);
    }


}

/*
 * Adapts one ad SDK's native ads to the interstitial, banner, video and message slots driven by
 * ADParam, reporting each stage through ADManager.onADTJ and the ADParam status methods.
 * loadIntersitial and loadVideo only mark success, and loadBanner only prepares a container, so
 * the real fetch for those slots happens when their open method runs. Interstitials and banners
 * are fetched and drawn by NativeDialogView and NativeBannerView, and video is handed to
 * NativeVideoAdActivity through an Intent. Message ads are fetched in loadMsg and kept in
 * msgViewArray by ADParam id, then sized and attached in openMsg. setActivity must run first, and
 * onPause and onResume pause the banner refresh and drop dialog views.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.huawei.openalliance.ad.R;
import com.huawei.openalliance.ad.download.app.AppStatus;
import com.huawei.openalliance.ad.inter.INativeAdLoader;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.View.NativeBannerView;
import com.norneVio.View.NativeDialogView;
import com.norneVio.View.NativeVideoAdActivity;
import com.norneVio.utils.NormalLoadPictrue;
import com.libVigame.VigameLog;

import java.util.List;
import java.util.Map;

public class HuaweiNativeAgent {

    public static final String AGENTNAME = "HuaweiNative";
    public static final String TAG = "HuaweiNativeAgent";
    /**
     * Host activity used for views, resource ids, intents and screen density; the load, open and
     * sizing paths dereference it, so setActivity has to be called before them.
     */
    Activity mActivity;
    /**
     * Added to the activity content once, by loadBanner. openNativeBanner fails the open while
     * this is null, and setBannerLayoutParam positions it.
     */
    private FrameLayout mBannerAdContainer = null;
    /**
     * Built on the first openBanner and reused by every later refresh; closeBanner cancels it but
     * keeps the reference.
     */
    private NativeBannerView mBannerAdview;
    /**
     * The interstitial clicked last, kept so onResume can cancel and clear it when the user comes
     * back.
     */
    NativeDialogView clickedDialogView = null;
    /**
     * The interstitial opened last; onResume cancels and clears it as well.
     */
    private NativeDialogView openDialogView = null;
    /**
     * Hold the pending 30-second refresh so that closeBanner, onPause and the next openBanner can
     * remove it; the runnable captures the ADParam of the call that posted it.
     */
    private Handler mOpenBannerHandler;
    private Runnable mOpenBannerRunnable;
    /**
     * Set by openBanner and cleared by closeBanner. A load that completes after closing then fails
     * in openNativeBanner, and onResume re-arms the refresh only while this is true.
     */
    private boolean canOpenbanner ;
    /**
     * Prepared message views keyed by ADParam.getId(): loadMsg fills it, closeMsg removes entries,
     * and openMsg shows nothing for an id that is absent.
     */
    SparseArray<PPSNativeView> msgViewArray  = new SparseArray<>();
    public void setActivity(Activity activity) {
        this.mActivity = activity;

    }

    //插屏广告
    public void loadIntersitial(final ADParam adParam) {
        // No fetch happens here; openIntersitial both loads and shows, so this load always reports
        // success.
        adParam.setStatusLoadSuccess();
    }

    public void openIntersitial(final ADParam adParam) {
        VigameLog.d(TAG,"Open native Intersitial");
        String appId = HuaweiADManager.getInstance().getAppId();
        String code =adParam.getCode();
        VigameLog.i(TAG, "loadIntersitial: code = "+ code);
        final NativeDialogView dialogAdView = new NativeDialogView(mActivity,appId,code);
        this.openDialogView = dialogAdView;
        // The callbacks report to onADTJ with the pairs used throughout this class: (0,1) loaded,
        // (0,0) load failed, (1,1) shown, (2,1) clicked. The dialog is shown as soon as it has
        // loaded.
        dialogAdView.loadInProcess(new NativeDialogView.DialogADListener() {
            @Override
            public void onADLoaded(NativeDialogView adView) {
                VigameLog.i(TAG, "NativeIntersitial:onADLoaded" + "  id = " + adParam.getId());
                //广告加载成功
                ADManager.getInstance().onADTJ(adParam, 0, 1);
                dialogAdView.showAD();
            }

            @Override
            public void onADError(NativeDialogView adView, int errorCode, String errorMsg) {
                VigameLog.i(TAG, String.format("NativeIntersitial onADError, error code: %d, error msg: %s",
                        errorCode, errorMsg));
                //加载失败
                ADManager.getInstance().onADTJ(adParam, 0, 0);
                adParam.setStatusLoadFail();
            }

            @Override
            public void onADPresent(NativeDialogView adView) {
                VigameLog.i(TAG, "NativeIntersitial:onADPresent" +"  id = "+ adParam.getId());
                //广告展示
                ADManager.getInstance().onADTJ(adParam, 1, 1);
                adParam.openSuccess();
            }

            @Override
            public void onADClosed(NativeDialogView adView) {
                VigameLog.i(TAG, "NativeIntersitial:onADClosed" +"  id = "+ adParam.getId());
                adParam.setStatusClosed();
            }

            @Override
            public void onADClicked(NativeDialogView adView) {
                VigameLog.i(TAG, "NativeIntersitial:onADClicked");
                ADManager.getInstance().onADTJ(adParam, 2, 1);
                adParam.onClicked();
                // Remembered so that onResume can cancel this dialog once the user returns from
                // the ad's target.
                clickedDialogView = dialogAdView;
            }
        });
    }

    /**
     * Only logs; the dialog is dismissed by its own UI or cancelled in onResume.
     */
    public void closeIntersitial(ADParam adParam) {
        VigameLog.d(TAG,"closeIntersitial");
    }

    //banner广告
    public void loadBanner(ADParam adParam) {
        // Built once and reused, so repeated loads do not stack containers; WRAP_CONTENT lets
        // setBannerLayoutParam place it with margins and gravity.
        if (mBannerAdContainer ==null) {
            mBannerAdContainer = new FrameLayout(mActivity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            mActivity.addContentView(mBannerAdContainer,layoutParams);
        }
        adParam.setStatusLoadSuccess();
        VigameLog.i(TAG,"Load native banner");
    }

    public void openBanner(final ADParam adParam) {
        canOpenbanner  = true;
        VigameLog.i(TAG,"Open native banner");
        String appId = HuaweiADManager.getInstance().getAppId();
        String code = adParam.getCode();
        // Only the first open builds the view, with that call's code and ADParam; later opens and
        // refreshes pass a new listener bound to their own ADParam.
        if (mBannerAdview == null){
            mBannerAdview = new NativeBannerView(mActivity,appId,code,adParam,mBannerAdContainer);
        }

        mBannerAdview.loadInProcess(new NativeBannerView.BannerADListener() {
            @Override
            public void onADLoaded(NativeBannerView adView) {
                VigameLog.i(TAG, "NativeBanner:onADLoaded");
                //广告加载成功
                ADManager.getInstance().onADTJ(adParam, 0, 1);

                //广告加载后未关闭时展示
                if (adParam.getStatus() == ADParam.ADItemStaus_Closed) {
                    return;
                }
                // Showing goes through openNativeBanner, which still fails the open if closeBanner
                // has cleared canOpenbanner in the meantime.
                openNativeBanner(adParam);
            }

            @Override
            public void onADError(NativeBannerView adView, int errorCode, String errorMsg) {
                VigameLog.i(TAG, String.format("NativeBanner onADError, error code: %d, error msg: %s",
                        errorCode, errorMsg));
                //加载失败
                ADManager.getInstance().onADTJ(adParam, 0, 0);
                // This load was triggered by an open, so a failed load reports both a load failure
                // and an open failure.
                adParam.setStatusLoadFail();
                //广告展示失败
                adParam.openFail();
            }

            @Override
            public void onADPresent(NativeBannerView adView) {
                VigameLog.i(TAG, "NativeBanner:onADPresent");
                //广告展示
                ADManager.getInstance().onADTJ(adParam, 1, 1);
                adParam.openSuccess();
            }

            @Override
            public void onADClosed(NativeBannerView adView) {
                VigameLog.i(TAG, "NativeBanner:onADClosed");
            }

            @Override
            public void onADClicked(NativeBannerView adView) {
                //广告被点击
                ADManager.getInstance().onADTJ(adParam, 2, 1);
                adParam.onClicked();
            }
        });

        if (mOpenBannerHandler != null) {
            mOpenBannerHandler.removeCallbacks(mOpenBannerRunnable);
        }
        mOpenBannerHandler = new Handler();
        mOpenBannerRunnable=new Runnable()
        {
            @Override
            public void run()
            {
                openBanner(adParam);
            }
        };
        // openBanner re-posts itself, so the banner reloads every 30 s until closeBanner or
        // onPause removes the callback. Each call removes the pending refresh, then replaces the
        // handler and runnable. new Handler() binds to the calling thread's Looper, so this
        // must run on such a thread.
        mOpenBannerHandler.postDelayed(mOpenBannerRunnable,1000*30);//每一次刷新的时间间隔

    }

    /**
     * Shows the banner only while the container and the view exist and canOpenbanner is set;
     * otherwise it reports openFail and (0,0). removeAllViews detaches the banner if it is already
     * inside the container, so the parent check then passes. The check keeps addView from throwing
     * IllegalStateException when the view has some other parent.
     */
    final void openNativeBanner(ADParam adParam) {
        if (mBannerAdContainer == null ||mBannerAdview == null || (canOpenbanner == false)) {
            adParam.openFail();
            //banner 未展示，返回统计
            ADManager.getInstance().onADTJ(adParam, 0, 0);
            return;
        }
        setBannerLayoutParam(adParam);
        mBannerAdContainer.removeAllViews();
        if (mBannerAdview.getParent() == null) {
            mBannerAdContainer.addView(mBannerAdview);
        }
        mBannerAdview.showAD();
    }

    /**
     * Reads the x and y pixel strings from the ADParam. An empty value leaves -1, and a
     * non-numeric one makes Integer.parseInt throw NumberFormatException.
     */
    private void setBannerLayoutParam(ADParam adParam) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mBannerAdContainer.getLayoutParams();
        int x = -1;
        String xValue = adParam.getValue("x");
        if(xValue.length() > 0){
            x = Integer.parseInt(xValue);
        }
        int y = -1;
        String yValue = adParam.getValue("y");
        if(yValue.length() > 0){
            y = Integer.parseInt(yValue);
        }
        // A coordinate of -1 means "not given" and selects a gravity instead of a position. With
        // neither given, the banner sits at the bottom center.
        params.setMargins(x, y, -1, -1);
        // Worked cases: x=100 with y empty gives margins 100,-1 and gravity BOTTOM. x empty with
        // y=50 gives CENTER_HORIZONTAL and a top margin of 50. With both given, neither branch
        // runs, so the gravity left by an earlier call stays.
        if (x == -1) {
            params.gravity = Gravity.CENTER_HORIZONTAL;
        }
        if (y == -1) {
            params.gravity = (x == -1) ? Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM : Gravity.BOTTOM;
        }
        VigameLog.d(TAG," x=="+x+"  y=="+y);
        mBannerAdContainer.setLayoutParams(params);
    }

    /**
     * Stops the banner without releasing it. Clearing canOpenbanner blocks late loads and the
     * onResume re-arm; then the container is emptied, the ad is cancelled and the pending refresh
     * is removed. mBannerAdview stays, so the next openBanner reuses it.
     */
    public void closeBanner(ADParam adParam) {
        canOpenbanner = false;
        if (mBannerAdContainer != null) {
            mBannerAdContainer.removeAllViews();
        }
        if (mBannerAdview !=null) {
            mBannerAdview.cancleAD();
            mBannerAdview.destroyDrawingCache();
        }
        if (mOpenBannerHandler != null) {
            mOpenBannerHandler.removeCallbacks(mOpenBannerRunnable);
        }
        VigameLog.i(TAG, "closeBanner -----------");
    }

    //video
    public void loadVideo(ADParam adParam) {
        // Only marks success; openVideo passes the app id and code to NativeVideoAdActivity
        // instead.
        adParam.setStatusLoadSuccess();
        VigameLog.i(TAG,"Load native video");
    }

    public void openVideo(final ADParam adParam) {

        VigameLog.i(TAG,"Open native video  adParam.getId:"+adParam.getId()+ " -- code:"+adParam.getCode());
        Intent videoIntent = new Intent(mActivity, NativeVideoAdActivity.class);
        videoIntent.putExtra("appid", HuaweiADManager.getInstance().getAppId());
        // A null or empty code is sent as an empty string, otherwise it is trimmed, so " 123 "
        // becomes "123".
        videoIntent.putExtra("code", !TextUtils.isEmpty(adParam.getCode())?adParam.getCode().trim():"");
        // putExtra accepts the ADParam here, so it is Parcelable or Serializable and reaches the
        // activity as a copy of that form.
        videoIntent.putExtra("adparam", adParam);
        mActivity.startActivity(videoIntent);
    }

    public void closeVideo(ADParam adParam) {
        // Closing relies on the static instance of NativeVideoAdActivity; when none is live there
        // is nothing to cancel.
        if (NativeVideoAdActivity.getInstant() != null){
            NativeVideoAdActivity.getInstant().cancleAD();
        }
    }

    //msg
    public void loadMsg(final ADParam adParam) {

        // The loader requests only this ADParam's code, so onAdsLoaded looks up its list under the
        // same key.
        INativeAdLoader loader = new NativeAdLoader(mActivity, new String[]{adParam.getCode()});
        loader.setListener(new NativeAdListener() {
            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> images) {

                // Only the first ad is used; a missing list, an empty list or a null first entry
                // counts as a load failure.
                List<INativeAd> list = images.get(adParam.getCode());
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    //广告加载成功
                    ADManager.getInstance().onADTJ(adParam, 0, 1);
                    final INativeAd ad = list.get(0);
                    LayoutInflater inflater = LayoutInflater.from(mActivity);
                    // Inflated without a parent; openMsg later attaches it through
                    // ADManager.addView.
                    final PPSNativeView adView = (PPSNativeView) inflater.inflate(R.layout.hw_native_msg, null, false);

                    final AQuery aq = new AQuery(adView);
                    // Header choice: an icon URL shows only the icon. Without one, a non-empty
                    // title is shown and the icon is hidden. With neither, the whole title row is
                    // hidden. openMsg later reads these visibilities to size the layout.
                    if (ad.getIcon() != null && ad.getIcon().getUrl() != null) {

                        aq.id(mActivity.getResources().getIdentifier("img_icon", "id", mActivity.getPackageName())).image(ad.getIcon().getUrl() != null ? ad.getIcon().getUrl() : "");

                    }else if (!TextUtils.isEmpty(ad.getTitle())){
                        //没有返回图标，但是有标题，显示标题
                        aq.id(mActivity.getResources().getIdentifier("tv_tittle", "id", mActivity.getPackageName())).text(ad.getTitle() != null ? ad.getTitle() : "");
                        adView.findViewById(mActivity.getResources().getIdentifier("img_icon", "id", mActivity
                                .getPackageName())).setVisibility(View.GONE);
                    }else {
                        //如果图标和标题都没有，则隐藏标题栏
                        LinearLayout ll_adTittle = adView.findViewById(mActivity.getResources().getIdentifier("ll_tittle", "id", mActivity.getPackageName()));
                        ll_adTittle.setVisibility(View.GONE);
                    }
                    //为空则隐藏adTxt
                    if (!TextUtils.isEmpty(ad.getDescription())){
                        aq.id(mActivity.getResources().getIdentifier("tv_desc", "id", mActivity.getPackageName())).text(ad.getDescription() != null ? ad.getDescription() : "");
                    }else {
                        adView.findViewById(mActivity.getResources().getIdentifier("tv_desc", "id", mActivity
                                .getPackageName())).setVisibility(View.GONE);
                    }
                    // Without a usable first image URL the load fails before any view is stored,
                    // though (0,1) has already been reported above.
                    if (ad.getImageInfos() == null || ad.getImageInfos().isEmpty() || ad.getImageInfos().get(0) == null || ad.getImageInfos().get(0)
                            .getUrl() == null) {
                        adParam.setStatusLoadFail();
                        return;
                    }

                    // The status turns to loaded only when the picture arrives; onFail marks the
                    // load as failed instead.
                    NormalLoadPictrue loadPictrue = new NormalLoadPictrue();
                    loadPictrue.getPicture(ad.getImageInfos().get(0).getUrl(), new NormalLoadPictrue
                            .PicLoadListener() {
                        @Override
                        public void onLoaded(final Bitmap bitmap) {
                            adParam.setStatusLoadSuccess();
                            aq.id(mActivity.getResources().getIdentifier("img_big", "id", mActivity.getPackageName())).image(bitmap);

                            // The ad is registered on the view only after the large image has been
                            // set.
                            adView.register(ad);

                            final TextView adAction = adView.findViewById(mActivity.getResources().getIdentifier("tv_action", "id", mActivity.getPackageName()));
                            adAction.setText("点击下载");
                            AppDownloadButton appDownloadButton = adView.findViewById(mActivity.getResources().getIdentifier("app_DownloadButton", "id", mActivity
                                    .getPackageName()));
                            // When ADManager.getADStatus() is false, the action label gets the
                            // empty-button background and mirrors the download button's text. It
                            // falls back to the default label when that text is null or empty.
                            if (ADManager.getInstance().getADStatus() == false) {

                                adAction.setBackgroundResource(mActivity.getResources().getIdentifier("native_msg_empty_button", "drawable", mActivity
                                        .getPackageName()));
                                adView.register(appDownloadButton);
                                appDownloadButton.setButtonTextWatcher(new AppDownloadButton.ButtonTextWatcher() {
                                    @Override
                                    public CharSequence beforeTextChanged(CharSequence charSequence, AppStatus
                                            appStatus) {
                                        VigameLog.i(TAG, "button Test:" + charSequence);
                                        adAction.setText(charSequence != null && charSequence.length() != 0 ? charSequence : "点击下载");
                                        return charSequence;
                                    }
                                });
                            }
                            ad.setAutoDownloadApp(true);
                        }

                        @Override
                        public void onFail() {
                            adParam.setStatusLoadFail();
                        }
                    });

                    // The close icon goes through closeMsg, which drops the stored view and closes
                    // the "msg" view in ADManager.
                    ImageView closeView = adView.findViewById(mActivity.getResources().getIdentifier("close", "id", mActivity.getPackageName()));
                    closeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            closeMsg(adParam);
                        }
                    });

                    // Stored as soon as getPicture returns, regardless of its callback; openMsg
                    // finds it by this id.
                    msgViewArray.put(adParam.getId(),adView);
                    //msg onADLoaded
                    VigameLog.i(TAG, "Msg onADLoaded  success");
                } else {

                    adParam.setStatusLoadFail();
                    //广告加载失败
                    ADManager.getInstance().onADTJ(adParam, 0, 0);
                    VigameLog.i(TAG, "Msg ad data is null");
                }
            }

            @Override
            public void onAdFailed(int errorCode) {

                VigameLog.i(TAG, "Msg load failed,");
                adParam.setStatusLoadFail();
                //广告加载失败
                ADManager.getInstance().onADTJ(adParam, 0, 0);
            }
        });

        // The listener is set before loadAds so that it is in place for the request's callbacks.
        loader.loadAds(4, false);
    }

    /**
     * Sizes the stored view from width, x and y. For width 720 the outer params are 720 by 723, y
     * is lifted by 84 + 6 = 90 px, and the action label is 360 wide and 720*110/598 = 132 px high.
     * With no width, wi stays -1, the params stay MATCH_PARENT by WRAP_CONTENT, and the y offset
     * truncates to 0.
     */
    public void openMsg(final ADParam adParam) {
        FrameLayout.LayoutParams layparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int wi = -1;
        String widthValue = adParam.getValue("width");
        if (widthValue.length() > 0) {
            wi = Integer.parseInt(widthValue);
            layparams.width = wi;
            layparams.height = wi + 3;
        }
        int xi = -1;
        String xValue = adParam.getValue("x");
        if (xValue.length() > 0) {
            xi = Integer.parseInt(xValue);
        }
        int yi = -1;
        String yValue = adParam.getValue("y");
        if (yValue.length() > 0) {
            yi = Integer.parseInt(yValue) - (wi * 28*3/720 + wi * 2*3/720);
        }
        layparams.setMargins(xi, yi, -1, -1);

        VigameLog.i(TAG,"x="+xi+"  y="+yi + " with="+layparams.width+" height="+layparams.height);
        //dp 缩放
        int btnHeight = dip2px(30);
        int titleSize = dip2px(20);
        int descSize = dip2px(11);
        int titleMargins = dip2px(10);
        int labelSize = (wi * 110/598);
        VigameLog.i(TAG,"width="+wi +  "  height="+-1 + " 30dp="+btnHeight + " 20dp="+titleSize+" 描述11dp="+descSize+" 标题10dp="+titleMargins+"  按钮高度:"+labelSize);
        // When loadMsg stored no view for this id, or closeMsg removed it, nothing is shown and no
        // failure is reported.
        final PPSNativeView adView = msgViewArray.get(adParam.getId());
        if (adView !=null) {
            //adcontent dp px
            RelativeLayout rl_adContent = adView.findViewById(mActivity.getResources().getIdentifier("rl_adContent", "id", mActivity.getPackageName()));
            // A wi of -1 equals RelativeLayout.LayoutParams.MATCH_PARENT, so a missing width makes
            // the content fill its parent.
            rl_adContent.setLayoutParams(new RelativeLayout.LayoutParams(wi,RelativeLayout.LayoutParams.WRAP_CONTENT));
            //desc
            int descTxtMarge =  0;
            TextView tv_desc = adView.findViewById(mActivity.getResources().getIdentifier("tv_desc", "id", mActivity.getPackageName()));
            // At width 720 a visible description is 84 px high, with a 6 px bottom margin and 33
            // px text. When it is hidden, descTxtMarge = 90 - titleMargins goes to the image area
            // instead.
            if (tv_desc.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams descparams = new RelativeLayout.LayoutParams(wi,wi * 28*3/720);
                descparams.bottomMargin = wi * 2*3/720;
                descparams.leftMargin = descparams.rightMargin = titleMargins;
                tv_desc.setLayoutParams(descparams);
                tv_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX,(wi * 33/720));
            }else {
                descTxtMarge = (wi * 30*3/720 - titleMargins);
            }
            //tittle
            int tittleTxtMarge = 0;
            LinearLayout ll_adTittle = adView.findViewById(mActivity.getResources().getIdentifier("ll_tittle", "id", mActivity.getPackageName()));
            // At width 720 a visible title row is 54 px high and sits 84 + 426 + 12 = 522 px down.
            // When it is hidden, 66 - titleMargins px is added to the image area's height.
            if (ll_adTittle.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams tittleparams = new RelativeLayout.LayoutParams(wi,(wi * 18*3/720));
                tittleparams.topMargin = (wi*28*3/720 + wi*426/720 + wi *4*3/720);
                tittleparams.leftMargin = tittleparams.rightMargin = titleMargins;
                ll_adTittle.setLayoutParams(tittleparams);
                TextView tittle = adView.findViewById(mActivity.getResources().getIdentifier("tv_tittle", "id", mActivity.getPackageName()));
                tittle.setTextSize(TypedValue.COMPLEX_UNIT_PX,(wi * 30/720));
            }else {
                tittleTxtMarge = (wi * 22*3/720 - titleMargins);
            }
            //label
            TextView adAction = adView.findViewById(mActivity.getResources().getIdentifier("tv_action", "id", mActivity.getPackageName()));
            RelativeLayout.LayoutParams labelparams = new RelativeLayout.LayoutParams((wi/2),labelSize);
            // The single-argument setTextSize takes sp. Example: width 720 at density 2.0 gives
            // px2dip(132.44) = 66, and 66*4/10 = 26 sp.
            adAction.setTextSize(px2dip(wi * 110.0f / 598.0f) * 4 / 10);
            labelparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            labelparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            labelparams.topMargin = (wi * 5*3/720);
            adAction.setLayoutParams(labelparams);
            //middle
            RelativeLayout rl_middle = adView.findViewById(mActivity.getResources().getIdentifier("rl_middle", "id", mActivity.getPackageName()));
            // The image area is 426 px tall at width 720, plus the space freed by a hidden
            // description or title. Its 90 px top margin shrinks by descTxtMarge, so a hidden
            // description moves it up.
            RelativeLayout.LayoutParams mediaParams = new RelativeLayout.LayoutParams(wi,(wi*426/720 + descTxtMarge + tittleTxtMarge));
            mediaParams.leftMargin = dip2px(10);
            mediaParams.rightMargin = dip2px(10);
            mediaParams.topMargin = (wi * 30*3/720 - descTxtMarge);
            rl_middle.setLayoutParams(mediaParams);

            // Added under the "msg" key that closeMsg passes to ADManager.closeAd; the open is
            // reported as (1,1) right after.
            ADManager.getInstance().addView("msg",adView, layparams);
            adParam.openSuccess();
            //广告展示成功，返回统计
            ADManager.getInstance().onADTJ(adParam, 1, 1);

            // A click is counted on ACTION_DOWN. Returning false does not consume the event, so
            // the view's own touch handling still receives it.
            adView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() ==MotionEvent.ACTION_DOWN){
                        adParam.onClicked();
                        VigameLog.i(TAG,"Msg clicked");
                        ADManager.getInstance().onADTJ(adParam, 2, 1);
                    }

                    return false;
                }
            });
        }

    }

    /**
     * Drops the stored view, so a later openMsg for the same id needs a new loadMsg.
     */
    public void closeMsg(ADParam adParam) {
        msgViewArray.remove(adParam.getId());
        ADManager.getInstance().closeAd("msg");
        adParam.setStatusClosed();
    }

    /**
     * Only the banner refresh is paused; canOpenbanner is kept so that onResume can restore it.
     */
    public void onPause(Activity activity) {

        if (mOpenBannerHandler != null && mOpenBannerRunnable != null){
            mOpenBannerHandler.removeCallbacks(mOpenBannerRunnable);
        }
    }

    public void onResume(Activity activity) {
        if (canOpenbanner && mOpenBannerHandler != null && mOpenBannerRunnable != null){
            // This re-arms the refresh removed in onPause while the banner is open. closeBanner
            // clears canOpenbanner, so a closed banner stays closed.
            mOpenBannerHandler.postDelayed(mOpenBannerRunnable,1000*30);
        }

        if (clickedDialogView != null) {
            clickedDialogView.cancleAD();
            clickedDialogView = null;
        }

        // An opened interstitial is cancelled on resume whether or not it was clicked.
        if (openDialogView !=null) {
            openDialogView.cancleAD();
            openDialogView = null;
        }

    }
    /**
     * Adds 0.5 before truncating, which rounds positive values: 10 dp at density 2.75 gives 27.5 +
     * 0.5, truncated to 28.
     */
    private int dip2px(float dpValue) {
        float scale = mActivity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Inverse of dip2px with the same rounding: 132.44 px at density 2.0 gives 66.22 + 0.5,
     * truncated to 66.
     */
    private int px2dip(float pxValue) {
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}

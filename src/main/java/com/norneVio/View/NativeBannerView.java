/*
 * Builds a banner view that loads one native ad and shows it inside a container supplied by the
 * caller. The constructor sizes the container's layout params from the ADParam width and height,
 * inflates a layout chosen by orientation and starts hidden. It also creates an ad loader whose
 * AdLoadListener stores the loaded ad in mAdData. The caller first calls loadInProcess to set its
 * BannerADListener and start loading, and calls showAD after onADLoaded so the stored ad is
 * registered and its first image fetched.
 */
package com.norneVio.View;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.INativeAdLoader;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.norneVio.ADParam;
import com.norneVio.HuaweiUtils.SettingsUtil;
import com.norneVio.utils.NormalLoadPictrue;
import com.libVigame.VigameLog;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NativeBannerView extends RelativeLayout {
    /**
     * Static, so it is shared by all banners and rewritten by each constructor; loadAD passes the
     * most recently read value.
     */
    private static boolean IS_TEST;
    /**
     * Passed as the first argument of every loadAds call.
     */
    private static final int DEVICE_TYPE = 4;
    /**
     * Written by AdLoadListener and read by showAD; it stays null until a load returns at least
     * one ad.
     */
    public INativeAd mAdData;
    public NativeBannerView.ViewHolder holder = new NativeBannerView.ViewHolder();
    public NativeBannerView.BannerADListener mListener = null;
    private INativeAdLoader adLoader;
    private Activity mActivity;
    private Context mContext;


    /**
     * The container's own LayoutParams object is changed in place and then set on the inflated
     * view, so the container and the banner share it. The container must already have layout
     * params, and adParam must return non-null width and height values.
     */
    public NativeBannerView(Activity act, String appid, String adcode, ADParam adParam, FrameLayout container) {
        super(act);
        this.mContext = act;
        this.mActivity = act;
        ViewGroup.LayoutParams bannerViewLayoutParams = container.getLayoutParams();
        String widthStr = adParam.getValue("width");
        String heightStr = adParam.getValue("height");
        // An empty value becomes MATCH_PARENT. A non-numeric value makes Integer.parseInt throw.
        bannerViewLayoutParams.width = widthStr.length() > 0 ? Integer.parseInt(widthStr) : ViewGroup.LayoutParams.MATCH_PARENT;
        bannerViewLayoutParams.height = heightStr.length() > 0 ? Integer.parseInt(heightStr) : ViewGroup.LayoutParams.MATCH_PARENT;
        // Default layout, kept when an explicit height is given.
        int resourceId = act.getResources().getIdentifier("native_banner_tradition", "layout", act.getPackageName());
        // The layout and a fixed height are picked only when no height is given: landscape uses
        // 50dp, portrait uses 55dp. Any other orientation keeps the default layout with height
        // MATCH_PARENT.
        if (bannerViewLayoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                resourceId = act.getResources().getIdentifier("native_banner_landscape", "layout", act.getPackageName());
                // Example: at density 2.0, 50dp gives 50 * 2.0 + 0.5 = 100.5, cast to 100 pixels.
                bannerViewLayoutParams.height = this.dip2px(50.0F);
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                resourceId = act.getResources().getIdentifier("native_banner_tradition", "layout", act.getPackageName());
                bannerViewLayoutParams.height = this.dip2px(55.0F);
            }
        }

        VigameLog.d("HuaweiNativeAgent", "with=" + bannerViewLayoutParams.width + "  height=" + bannerViewLayoutParams.height);
        // Inflated with a null root, so the layout's own root params are dropped; that is why the
        // params are set explicitly on the next line.
        View convertView = act.getLayoutInflater().inflate(resourceId, null);
        convertView.setLayoutParams(bannerViewLayoutParams);
        this.addView(convertView);
        // The banner stays hidden until it is shown.
        this.setVisibility(View.INVISIBLE);
        this.holder.ppsNativeView = convertView.findViewById(act.getResources().getIdentifier("native_ad_container", "id", act.getPackageName()));
        this.holder.app_name = convertView.findViewById(act.getResources().getIdentifier("label_app_name", "id", act.getPackageName()));
        this.holder.desc = convertView.findViewById(act.getResources().getIdentifier("app_tv_desc", "id", act.getPackageName()));
        this.holder.icon = convertView.findViewById(act.getResources().getIdentifier("resource_icon", "id", act.getPackageName()));
        this.holder.close = convertView.findViewById(act.getResources().getIdentifier("close", "id", act.getPackageName()));
        // The close view's listener receives both this banner and the container.
        this.holder.close.setOnClickListener(new BannerCloseListener(this, container));
        convertView.setOnTouchListener(new BannerTouchListener(this));
        // Read from the application's meta-data; when it is true, the ad code passed in is
        // replaced by the fixed code below.
        IS_TEST = SettingsUtil.getMetaDataBooleanFromAppication(this.mContext, "HUAWEI_AD_IS_TEST");
        if (IS_TEST) {
            adcode = "b65czjivt9";
        }

        if (this.adLoader == null) {
            this.adLoader = new NativeAdLoader(this.mContext, new String[]{adcode});
        }

        // Only the listener is attached here; no request is made until loadInProcess is called.
        this.adLoader.setListener(new NativeBannerView.AdLoadListener());
        VigameLog.d("HuaweiNativeAgent", "init BannerView");
    }

    /**
     * The listener is stored before the request so that load callbacks can reach it.
     */
    public void loadInProcess(NativeBannerView.BannerADListener listener) {
        this.mListener = listener;
        this.loadAD();
    }

    private void loadAD() {
        if (this.adLoader != null) {
            this.adLoader.loadAds(DEVICE_TYPE,IS_TEST);
        }

        VigameLog.d("HuaweiNativeAgent", "loadBannerAD");
    }

    public void showAD() {
        // With no ad loaded, or an ad without an image, the banner stays hidden. Otherwise the
        // first image info is used.
        if (this.mAdData == null || this.mAdData.getImageInfos() == null || this.mAdData.getImageInfos().isEmpty()) {
            this.setVisibility(View.INVISIBLE);
        } else {
            // The ad is registered with the native view before its picture is requested; the
            // picture listener receives this banner.
            this.holder.ppsNativeView.register(this.mAdData);
            (new NormalLoadPictrue()).getPicture(this.mAdData.getImageInfos().get(0).getUrl(), new BannerPictureListener(this));
        }
    }


    /**
     * Only notifies the listener; it does not hide or remove the banner itself.
     */
    public void cancleAD() {
        if (this.mListener != null) {
            this.mListener.onADClosed(this);
        }

    }

    /**
     * Adds 0.5 before truncating, so the result is rounded to the nearest pixel for positive
     * values.
     */
    private int dip2px(float dpValue) {
        float scale = this.mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }

    /**
     * Each ad overwrites mAdData, so the last ad of the last non-empty list visited wins, and the
     * visiting order follows the returned map's iteration order.
     */
    class AdLoadListener implements NativeAdListener {

        @Override
        public void onAdsLoaded(Map<String, List<INativeAd>> ads) {
            Log.d("HuaweiNativeAgent", "onAdsLoaded, ad.size:" + ads.size());
            Iterator<String> keyIterator = ads.keySet().iterator();

            while(keyIterator.hasNext()) {
                String key = keyIterator.next();
                List<INativeAd> adsList = ads.get(key);
                if (adsList != null && !adsList.isEmpty()) {
                    Iterator<INativeAd> adIterator = adsList.iterator();

                    while(adIterator.hasNext()) {
                        INativeAd ad = adIterator.next();
                        Log.d("HuaweiNativeAgent", "onAdsLoaded, addAd, ad:" + ad.getTitle());
                        NativeBannerView.this.mAdData = ad;
                        // Automatic app download is switched on for every ad in the result, not
                        // only for the one that is kept.
                        NativeBannerView.this.mAdData.setAutoDownloadApp(true);
                    }
                }
            }

            // onADLoaded fires even when no list held an ad, so mAdData may still be null or an
            // earlier ad; showAD handles the null and no-image cases.
            if (NativeBannerView.this.mListener != null) {
                NativeBannerView.this.mListener.onADLoaded(NativeBannerView.this);
            }

        }

        @Override
        public void onAdFailed(int errorCode) {
            Log.e("HuaweiNativeAgent", "fail to load ad, errorCode is:" + errorCode);
            if (NativeBannerView.this.mListener != null) {
                // The error message passed on is always empty; only the code carries information.
                NativeBannerView.this.mListener.onADError(NativeBannerView.this, errorCode, "");
            }
        }
    }

    /**
     * Holds the child views found by resource name in the constructor.
     */
    public static class ViewHolder {
        public TextView app_name;
        public TextView desc;
        public ImageView icon;
        public ImageView close;
        public PPSNativeView ppsNativeView;

        public ViewHolder() {
        }
    }

    /**
     * Callback set for the banner; in this class only the loaded, error and closed callbacks are
     * invoked.
     */
    public interface BannerADListener {
        void onADLoaded(NativeBannerView view);

        void onADError(NativeBannerView view, int errorCode, String errorMsg);

        void onADPresent(NativeBannerView view);

        void onADClosed(NativeBannerView view);

        void onADClicked(NativeBannerView view);
    }
}

/*
 * Runs a full-screen activity that loads one native video ad and plays it in its layout. onCreate
 * records itself as the current instance, reads the app id, ad code and ADParam from the intent
 * extras, looks up its views by resource name and immediately starts a load with a
 * VideoADParamListener. AdLoadListener stores the last returned ad and reports onADLoaded or
 * onADError. showAD then fetches the ad's icon, sets the call-to-action text and registers the ad
 * with the video view. cancleAD reports the close and finishes the activity, and onDestroy clears
 * the static instance.
 */
package com.norneVio.View;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.openalliance.ad.R;
import com.huawei.openalliance.ad.inter.INativeAdLoader;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.views.NativeVideoView;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.norneVio.ADParam;
import com.norneVio.utils.NormalLoadPictrue;
import com.libVigame.VigameLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NativeVideoAdActivity extends Activity {
    /**
     * Fixed to false, so loadAds always requests non-test ads here.
     */
    private static final boolean IS_TEST = false;
    /**
     * Passed as the first argument of loadAds.
     */
    private static final int DEVICE_TYPE = 4;
    /**
     * Set in onCreate and cleared in onDestroy of that same instance. getInstant returns null when
     * no instance is alive, and only the most recently created one otherwise.
     */
    public static NativeVideoAdActivity mInstance;
    public INativeAd mAdData;
    public ViewHolder holder = new ViewHolder();
    public VideoADListener mListener = null;
    Handler mHandler = new Handler();
    private INativeAdLoader adLoader;
    private Context mContext;
    private Activity mActivity;
    /**
     * Replaced in onCreate by the "code" extra, which is null when the extra is absent.
     */
    private String adCode = "";
    public ADParam mADParam = null;
    private String mAppid;

    public NativeVideoAdActivity() {
    }

    /**
     * The loader is created on every onCreate, including one after recreation, and loading starts
     * right away with a listener built from this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_native_video_vertical);
        mInstance = this;
        this.mAppid = this.getIntent().getStringExtra("appid");
        this.adCode = this.getIntent().getStringExtra("code");
        // Null when the intent has no "adparam" extra.
        this.mADParam = (ADParam)this.getIntent().getSerializableExtra("adparam");
        this.holder.ppsShowDetailTv = this.findViewById(this.getResources().getIdentifier("pps_show_detail_tv", "id", this.getPackageName()));
        this.holder.ppsNativeView = this.findViewById(this.getResources().getIdentifier("native_ad_container", "id", this.getPackageName()));
        this.holder.nativeVideoView = this.findViewById(this.getResources().getIdentifier("pps_video", "id", this.getPackageName()));
        // A click on the ad container is handed to a listener that receives this activity.
        this.holder.ppsNativeView.setOnClickListener(new VideoClickListener(this));
        // The loader is always null at this point, so this only logs the code before the loader is
        // built.
        if (this.adLoader == null) {
            VigameLog.i("HuaweiNativeAgent", "loadVideo  adParam -- code:" + this.adCode);
        }

        this.adLoader = new NativeAdLoader(this, new String[]{this.adCode});
        this.adLoader.setListener(new NativeVideoAdActivity.AdLoadListener());
        // Loading starts here, so the load callbacks can arrive at any time after onCreate.
        this.loadInProcess(new VideoADParamListener(this));
        VigameLog.d("HuaweiNativeAgent", "init BannerView");
    }

    public void loadInProcess(NativeVideoAdActivity.VideoADListener listener) {
        this.mListener = listener;
        this.loadAD();
    }

    private void loadAD() {
        if (this.adLoader != null) {
            this.adLoader.loadAds(DEVICE_TYPE,IS_TEST);
        }

        VigameLog.d("HuaweiNativeAgent", "loadBannerAD");
    }

    /**
     * mAdData must be set and have an icon; otherwise this throws NullPointerException. The icon
     * is fetched on its own, while the text, click view and video registration are set at once.
     */
    public void showAD() {
        (new NormalLoadPictrue()).getPicture(this.mAdData.getIcon().getUrl(), new VideoIconListener(this));
        this.holder.ppsShowDetailTv.setText(this.mAdData.getCta());
        List<View> clickViewlist = new ArrayList<>();
        clickViewlist.add(this.holder.ppsShowDetailTv);
        // Only the detail text view is registered as a clickable view, together with the video
        // view that plays the ad.
        this.holder.ppsNativeView.register(this.mAdData, clickViewlist, this.holder.nativeVideoView);
        if (this.mListener != null) {
            this.mListener.onADPresent(this);
        }

    }

    /**
     * The listener is told before finish, so it still sees a live activity.
     */
    public void cancleAD() {
        if (this.mListener != null) {
            this.mListener.onADClosed(this);
        }

        this.finish();
    }

    public static NativeVideoAdActivity getInstant() {
        return mInstance;
    }

    /**
     * Adds 0.5 before truncating; example: 50dp at density 2.75 gives 138.0, cast to 138 pixels.
     */
    private int dip2px(float dpValue) {
        float scale = this.getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5F);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If a newer instance was created before this one is destroyed, mInstance already points
        // to the newer one and is left unchanged.
        if (mInstance == this) {
            mInstance = null;
        }
    }

    public interface VideoADListener {
        void onADLoaded(NativeVideoAdActivity activity);

        void onADError(NativeVideoAdActivity activity, int errorCode, String errorMsg);

        void onADPresent(NativeVideoAdActivity activity);

        void onADClosed(NativeVideoAdActivity activity);

        void onADClicked(NativeVideoAdActivity activity);
    }

    /**
     * Each ad overwrites mAdData, so the last one in the map's iteration order is kept; an empty
     * result is reported as error -1.
     */
    class AdLoadListener implements NativeAdListener {
        @Override
        public void onAdsLoaded(Map<String, List<INativeAd>> ads) {
            VigameLog.d("HuaweiNativeAgent", "onAdsLoaded, ad.size:" + ads.size());
            Iterator<String> keyIterator = ads.keySet().iterator();

            while(keyIterator.hasNext()) {
                String key = keyIterator.next();
                List<INativeAd> adsList = ads.get(key);
                if (adsList != null && !adsList.isEmpty()) {
                    Iterator<INativeAd> adIterator = adsList.iterator();

                    while(adIterator.hasNext()) {
                        INativeAd ad = adIterator.next();
                        VigameLog.d("HuaweiNativeAgent", "onAdsLoaded, addAd, ad:" + ad.getTitle());
                        NativeVideoAdActivity.this.mAdData = ad;
                        NativeVideoAdActivity.this.mAdData.setAutoDownloadApp(true);
                    }
                }
            }

            // A result without an ad fails like an empty load.
            if (NativeVideoAdActivity.this.mAdData == null) {
                this.onAdFailed(-1);
                return;
            }
            if (NativeVideoAdActivity.this.mListener != null) {
                NativeVideoAdActivity.this.mListener.onADLoaded(NativeVideoAdActivity.this);
            }

        }

        @Override
        public void onAdFailed(int errorCode) {
            VigameLog.e("HuaweiNativeAgent", "fail to load ad, errorCode is:" + errorCode);
            if (NativeVideoAdActivity.this.mListener != null) {
                NativeVideoAdActivity.this.mListener.onADError(NativeVideoAdActivity.this, errorCode, "");
            }

        }
    }

    /**
     * Holds the views looked up by resource name; onCreate fills only the detail text, native view
     * and video view.
     */
    public static class ViewHolder {
        public TextView ppsShowDetailTv;
        public NativeVideoView nativeVideoView;
        public PPSNativeView ppsNativeView;
        public TextView app_name;
        public TextView desc;
        public ImageView icon;
        public ImageView close;

        public ViewHolder() {
        }
    }
}

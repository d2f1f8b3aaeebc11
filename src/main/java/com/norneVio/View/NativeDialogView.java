/*
 * Shows one native ad as a dialog whose content is built only after the ad has loaded. The
 * constructor removes the title bar, sets a bordered background, blocks closing by outside touch
 * and creates an ad loader for the given code. loadInProcess stores the DialogADListener and
 * starts the request. AdLoadListener keeps the last returned ad and either reports an error or
 * calls addView, which sizes the content to the ad's first image, fills in the title, label and
 * picture and wires up the close views and the download button. showAD then displays the dialog
 * and reports onADPresent.
 */
package com.norneVio.View;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.R;
import com.huawei.openalliance.ad.inter.INativeAdLoader;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.norneVio.HuaweiUtils.SettingsUtil;
import com.norneVio.utils.NormalLoadPictrue;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NativeDialogView extends Dialog {
    private static final String TAG = "HuaweiNativeAgent";
    /**
     * Static, so it is shared with every other dialog and rewritten by each constructor.
     */
    private static boolean IS_TEST;
    /**
     * Passed as the first argument of loadAds.
     */
    private static final int DEVICE_TYPE = 4;
    private boolean mIsReady = false;
    public NativeDialogView.DialogADListener mListener = null;
    public boolean downBtnClickFlag = false;
    private INativeAdLoader adLoader;
    private INativeAd mAdData;
    private Activity mActivity;
    private Context mContext;
    private ImageView mAdLogoImgView;
    private ImageView mCloseImgView;
    private FrameLayout btn_close_container;


    /**
     * The context must be an Activity, because the constructor casts it and the cast throws for
     * any other context.
     */
    public NativeDialogView(Context context, String appid, String adcode) {
        super(context);
        // The no-title feature must be requested before any content is added to the window.
        this.requestFeature();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.native_border);
        }

        // Touches outside the dialog do not close it; only the close views or an explicit dismiss
        // do.
        this.setCanceledOnTouchOutside(false);
        this.mContext = context;
        this.mActivity = (Activity) this.mContext;
        IS_TEST = SettingsUtil.getMetaDataBooleanFromAppication(this.mContext, "HUAWEI_AD_IS_TEST");
        if (IS_TEST) {
            adcode = "u7m3hc4gvm";
        }

        if (this.adLoader == null) {
            this.adLoader = new NativeAdLoader(this.mContext, new String[]{adcode});
        }

        // The dismiss listener runs on every dismissal, including the one triggered by cancleAD.
        this.setOnDismissListener(new DialogDismissListener(this));
        this.adLoader.setListener(new NativeDialogView.AdLoadListener());
    }

    /**
     * Returns false when no ad has been loaded yet.
     */
    public boolean getmAdDataIsClicked() {
        return this.mAdData != null ? this.mAdData.isClicked() : false;
    }

    /**
     * Called only from onAdsLoaded after the ad is known to have at least one image info. Portrait
     * example: screen 1080x1920, image 720x360, density 3: w = 972, h = 360*972/720 + 207 = 693.
     * Landscape example: screen 1920x1080, same image: h = 972, w = (972-207)*720/360 = 1530.
     * Integer division truncates, and an image width or height of 0 throws ArithmeticException.
     */
    private void addView() {
        Log.d("HuaweiNativeAgent", "NativeDialogView addView");
        PPSNativeView convertView = (PPSNativeView) LayoutInflater.from(this.mContext).inflate(R.layout.native_img_dialog, null);

        int w;
        int h;
        // Fit the picture into 90% of the shorter screen side, plus room for the text area below it
        if (getScreenWidth(this.mActivity) < getScreenHeight(this.mContext)) {
            w = (int) (getScreenWidth(this.mContext) * 0.9D);
            h = this.mAdData.getImageInfos().get(0).getHeight() * w / this.mAdData.getImageInfos().get(0).getWidth() + dpToPx(69.0F);
        } else {
            h = (int) (getScreenHeight(this.mContext) * 0.9D);
            w = (h - dpToPx(69.0F)) * this.mAdData.getImageInfos().get(0).getWidth() / this.mAdData.getImageInfos().get(0).getHeight();
        }
        RelativeLayout.LayoutParams bannerViewLayoutParams = new RelativeLayout.LayoutParams(w, h);

        if (this.getWindow() != null) {
            // addContentView adds beside existing content rather than replacing it, so each call
            // to addView adds another copy.
            this.getWindow().addContentView(convertView, bannerViewLayoutParams);
        }

        ImageView imgView = convertView.findViewById(R.id.img_pic);
        TextView title_tv = convertView.findViewById(R.id.tv_title);
        TextView desc_tv = convertView.findViewById(R.id.tv_lable);
        AppDownloadButton button = convertView.findViewById(R.id.ad_download_btn);
        this.mCloseImgView = convertView.findViewById(R.id.btn_close);
        // Both the close icon and its surrounding container close the dialog, which gives a larger
        // touch target.
        this.mCloseImgView.setOnClickListener(new DialogCloseListener(this));
        this.btn_close_container = convertView.findViewById(R.id.btn_close_container);
        this.btn_close_container.setOnClickListener(new DialogCloseListener(this));
        // The picture is requested only for a non-null, non-empty URL; otherwise the image view
        // keeps whatever the layout gave it.
        if (this.mAdData.getImageInfos().get(0).getUrl() != null && !this.mAdData.getImageInfos().get(0).getUrl().equals("")) {
            Log.d("HuaweiNativeAgent", "url=" + this.mAdData.getImageInfos().get(0).getUrl());
            (new NormalLoadPictrue()).getPicture(this.mAdData.getImageInfos().get(0).getUrl(), new DialogPictureListener(this, imgView));
        } else {
            Log.d("HuaweiNativeAgent", "img url=null");
        }

        // The ad is registered with the native view before the download button is registered.
        convertView.register(this.mAdData);
        // The button is shown, refreshed and given a click listener only when registration reports
        // success.
        if (convertView.register(button)) {
            button.setVisibility(View.VISIBLE);
            button.refreshStatus();
            button.setClickActionListener(new DownloadClickListener(this));
        } else if (convertView.register(button)) {
            button.setVisibility(View.VISIBLE);
            button.refreshStatus();
            button.setClickActionListener(new DownloadClickListener(this));
        } else {
            // Hidden when neither registration attempt succeeds.
            button.setVisibility(View.GONE);
        }

        convertView.setOnTouchListener(new DialogTouchListener(this));
        // A null title or label becomes an empty string.
        title_tv.setText(this.mAdData.getTitle() != null ? this.mAdData.getTitle() : "");
        desc_tv.setText(this.mAdData.getLabel() != null ? this.mAdData.getLabel() : "");

    }

    /**
     * The listener is stored before the request so the load callbacks can reach it.
     */
    public void loadInProcess(NativeDialogView.DialogADListener listener) {
        this.mListener = listener;
        if (this.adLoader != null) {
            adLoader.loadAds(DEVICE_TYPE,IS_TEST);
        }

    }

    /**
     * Shows the dialog without checking whether an ad was loaded, then reports onADPresent.
     */
    public void showAD() {
        Log.d("HuaweiNativeAgent", "showAD");
        this.show();
        if (this.mListener != null) {
            this.mListener.onADPresent(this);
        }

    }

    /**
     * Goes through dismiss, so the dismiss listener set in the constructor also runs.
     */
    public void cancleAD() {
        this.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Must run before any content is added to the window.
     */
    private void requestFeature() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Uses the system-wide density and rounds to the nearest pixel; example: 69dp at density 3.0
     * gives 207.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Returns the height in pixels from the default display's metrics.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Returns the width in pixels from the default display's metrics.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Callbacks the host implements for this dialog.
     */
    public interface DialogADListener {
        void onADLoaded(NativeDialogView view);

        void onADError(NativeDialogView view, int errorCode, String errorMsg);

        void onADPresent(NativeDialogView view);

        void onADClosed(NativeDialogView view);

        void onADClicked(NativeDialogView view);
    }

    /**
     * As in the banner, each ad overwrites mAdData, so the last ad in the map's iteration order is
     * kept, and every returned ad gets automatic download.
     */
    class AdLoadListener implements NativeAdListener {
        @Override
        public void onAdsLoaded(Map<String, List<INativeAd>> ads) {
            Log.d("HuaweiNativeAgent", "onAdsLoaded, ad.size:" + ads.size());
            Iterator<String> keyIterator = ads.keySet().iterator();

            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                List<INativeAd> adsList = ads.get(key);
                if (adsList != null && !adsList.isEmpty()) {
                    Iterator<INativeAd> adIterator = adsList.iterator();

                    while (adIterator.hasNext()) {
                        INativeAd ad = adIterator.next();
                        Log.d("HuaweiNativeAgent", "onAdsLoaded, addAd, ad:" + ad.getTitle());
                        NativeDialogView.this.mAdData = ad;
                        NativeDialogView.this.mAdData.setAutoDownloadApp(true);
                    }
                }
            }

            // A result without an ad, or an ad without an image, fails like an empty load.
            if (NativeDialogView.this.mAdData == null || NativeDialogView.this.mAdData.getImageInfos() == null
                    || NativeDialogView.this.mAdData.getImageInfos().isEmpty()) {
                // Reported to the listener with code -1.
                this.onAdFailed(-1);
                return;
            }
            // Content is built here as soon as a usable ad arrives, before showAD is called.
            NativeDialogView.this.addView();

        }

        @Override
        public void onAdFailed(int errorCode) {
            Log.e("HuaweiNativeAgent", "fail to load ad, errorCode is:" + errorCode);
            if (NativeDialogView.this.mListener != null) {
                NativeDialogView.this.mListener.onADError(NativeDialogView.this, errorCode, "");
            }

        }
    }
}

/* Stand-in for the ad SDK's app download button (stubs/): bound to a native ad, a click marks the ad
 * clicked and starts the (pretend) download; its text goes through the plug-in's text watcher. */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.huawei.openalliance.ad.download.app.AppStatus;
import com.huawei.openalliance.ad.inter.data.NativeAd;

public class AppDownloadButton extends Button {
    private NativeAd ad;
    private AppStatus status = AppStatus.DOWNLOAD;
    private ButtonTextWatcher textWatcher;
    private ClickActionListener clickActionListener;

    public AppDownloadButton(Context context) {
        super(context);
    }

    public AppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lets the plug-in see, and replace, each text the button is about to show. */
    public interface ButtonTextWatcher {
        CharSequence beforeTextChanged(CharSequence text, AppStatus status);
    }

    /** Told when a click on the button starts its action. */
    public interface ClickActionListener {
        void onClickAction(AppDownloadButton button);
    }

    void bind(NativeAd nativeAd) {
        ad = nativeAd;
        setOnClickListener(v -> {
            ad.click();
            status = AppStatus.DOWNLOADING;
            if (clickActionListener != null) {
                clickActionListener.onClickAction(this);
            }
            refreshStatus();
        });
    }

    /** Shows the text for the current status: the ad's call to action, or "下载中" once clicked. */
    public void refreshStatus() {
        CharSequence text = status == AppStatus.DOWNLOAD ? ad.getCta() : "下载中";
        setText(textWatcher != null ? textWatcher.beforeTextChanged(text, status) : text);
    }

    public void setButtonTextWatcher(ButtonTextWatcher watcher) {
        textWatcher = watcher;
    }

    public void setClickActionListener(ClickActionListener listener) {
        clickActionListener = listener;
    }
}

/*
 * Presents the privacy-consent dialog and records the user's decision. onCreate sizes the window
 * to full width and wrapped height, centered, then fills the title and the body text (formatted
 * with the app label) and builds a footer with a clickable span that opens
 * HuaweiOtherProtocolActivity. Both buttons carry integer tags that onClick switches on. Reject
 * saves the decline, finishes this activity and VigameLoader.mActivity, then exits the process.
 * Agree saves consent, signals HuaweiInitUtil and closes only this dialog, while the back key is
 * swallowed so one of the buttons must be used.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.huawei.openalliance.ad.R;
import com.norneVio.HuaweiUtils.HuaweiInitUtil;
import com.norneVio.HuaweiUtils.SettingsUtil;
import com.libVigame.VigameLoader;

/**
 * 自定义协议说明页面
 */
public class HuaweiProtocolDialogActivity extends FragmentActivity implements View.OnClickListener {

    private static final int ID_REJECT = 1;
    private static final int ID_AGREE = 2;

    private TextView protocolTitleTv, protocolContentTv, protocolBottomTv;
    private Button nagativeBtn, positiveBtn;

    private String APP_TITLE = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Orientation is copied from VigameLoader.mScreenOrientation on every API level except
        // Build.VERSION_CODES.O.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(VigameLoader.mScreenOrientation);
        }

        setContentView(R.layout.activity_protocol_dialog);
        // Called after setContentView so it sizes the window that now holds the dialog layout.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        protocolContentTv = findViewById(R.id.tv_msg);
        protocolTitleTv = findViewById(R.id.tv_title);
        protocolBottomTv = findViewById(R.id.tv_msg2);

        String content = "";

        try {
            PackageManager pm   = this.getPackageManager();
            PackageInfo    info = pm.getPackageInfo(this.getPackageName(), 0);

            int labelRes = info.applicationInfo.labelRes;

            // APP_TITLE starts empty, so every new instance resolves the label; if the package
            // lookup throws it stays empty and the body is formatted with an empty name.
            if (TextUtils.isEmpty(APP_TITLE)) {
                APP_TITLE = getResources().getString(labelRes);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        content = String.format(getResources().getString(R.string.procotol_content), APP_TITLE);


        protocolContentTv.setText(content);
        protocolTitleTv.setText(R.string.procotol_title);

        String bottom      = getResources().getString(R.string.procotol_bottom);
        int    bottomLen   = bottom.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(bottom);
        // The span runs from bottomLen - 9 up to, but not including, bottomLen - 1. For a
        // 30-character footer that is characters 21 to 28, eight characters, with the final
        // character left plain. The footer must be at least 9 characters long or setSpan gets a
        // negative start.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                showOtherProtocol();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#0569cc"));
                ds.setUnderlineText(false);
            }
        }, bottomLen - 9, bottomLen - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolBottomTv.setText(builder);
        protocolBottomTv.setMovementMethod(LinkMovementMethod.getInstance());//很重要，否则点击无反应

        nagativeBtn = findViewById(R.id.btn_negative);
        // The tags are boxed Integers, and onClick unboxes them with a cast to pick the branch.
        nagativeBtn.setTag(ID_REJECT);
        positiveBtn = findViewById(R.id.btn_positive);
        positiveBtn.setTag(ID_AGREE);

        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);

    }

    //判断触摸点是否在窗口之外
    private boolean isOutOfBounds(Activity activity, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
        final View decorView = activity.getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch delivered to the activity itself is reported as unhandled and triggers
        // nothing.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons register this listener, so the tag is always ID_REJECT or ID_AGREE.
        int btnId = (int) v.getTag();
        switch (btnId) {
            case ID_REJECT:
                // The decline is saved before anything closes, and System.exit(0) ends the
                // process, so the break below is never reached.
                SettingsUtil.getInstance(HuaweiProtocolDialogActivity.this).userDecline();
                finish();
                if (VigameLoader.mActivity != null) {
                    VigameLoader.mActivity.finish();
                }
                System.exit(0);
                break;

            case ID_AGREE:
                SettingsUtil.getInstance(HuaweiProtocolDialogActivity.this).userAgree();
                // This runs after userAgree has stored consent. HuaweiSplash.openSplash registers
                // an AgreeCallBack with HuaweiInitUtil while consent is missing.
                HuaweiInitUtil.agreed();
                finish();
                break;
        }
    }

    //返回键不退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming KEYCODE_BACK keeps the dialog open, and every other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showOtherProtocol(){
        // The dialog stays underneath, so returning from the other protocol page leaves the user
        // on this choice.
        Intent intent = new Intent(this,HuaweiOtherProtocolActivity.class);
        this.startActivity(intent);
    }
}

package com.norneVio.ADAgents;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.huawei.openalliance.ad.R;

/**
 * The full user agreement and privacy text, opened from the link in the protocol dialog. The back
 * button returns to the dialog.
 */
public class HuaweiOtherProtocolActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_protocol);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

/*
 * Connects the framework to one activity. onCreate hands the activity to the loader, then starts
 * the ad manager, gives it this activity and loads the ad source. It then registers a pay-result
 * listener that logs each result, and creates and initialises the pay agent. The lifecycle
 * callbacks are forwarded to both, so sign-in and checkout results reach the agent through this
 * activity.
 */
package com.norneVio.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanreLio.PayManager;
import com.lanreLio.PayAgents.HuaweiAgent;
import com.libVigame.VigameLoader;
import com.norneVio.ADAgents.HuaweiADManager;
import com.norneVio.ADSourceParam;

/**
 * The game's side of the framework and no more: it hands its activity to the loader, starts the ad manager and the
 * pay agent, and forwards the lifecycle and activity results to both.
 */
public class GameActivity extends Activity {
    HuaweiAgent payAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else in onCreate, so the loader already holds this activity when the
        // ad manager and pay agent start.
        VigameLoader.mActivity = this;

        HuaweiADManager.getInstance().init();
        HuaweiADManager.getInstance().setActivity(this);
        HuaweiADManager.getInstance().loadAdSource(new ADSourceParam("sample_appid"));

        PayManager.getInstance().setPayResultListener(params -> Log.i("Game", "pay result " + params.getPayResult()
                + " (" + params.getReason() + ", code " + params.getReasonCode() + ") for item " + params.getPayId()));
        // Package-visible so code in this package, such as ExampleRun, can call pay on it
        // directly.
        payAgent = new HuaweiAgent();
        Log.i("Game", "pay agent init: " + payAgent.init(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        HuaweiADManager.getInstance().onResume(this);
        payAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HuaweiADManager.getInstance().onPause(this);
        payAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pay agent receives activity results; the ad manager is not passed them.
        payAgent.onActivityResult(this, requestCode, resultCode, data);
    }
}

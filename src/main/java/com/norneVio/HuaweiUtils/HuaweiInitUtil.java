package com.norneVio.HuaweiUtils;

import android.app.Activity;
import android.content.Intent;

import com.norneVio.ADAgents.HuaweiProtocolDialogActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the user's consent before the ad SDK is used, and replays what waited for it.
 */
public class HuaweiInitUtil {
    private static final List<AgreeCallBack> mCallBacks = new ArrayList<>();

    public static void addAgreeCallBack(AgreeCallBack callBack) {
        mCallBacks.add(callBack);
    }

    /**
     * Runs every registered callback once. The list is emptied first, because each callback
     * replays one request; a callback that finds consent still missing registers itself again.
     */
    public static void agreed() {
        List<AgreeCallBack> callBacks = new ArrayList<>(mCallBacks);
        mCallBacks.clear();
        for (AgreeCallBack callBack : callBacks) {
            callBack.agree();
        }
    }

    /**
     * Opens the protocol dialog while no consent is recorded. Once consent is recorded this does
     * nothing.
     */
    public static void initMiSdk(Activity activity) {
        if (!SettingsUtil.getInstance(activity).isAgreeProtocol()) {
            activity.startActivity(new Intent(activity, HuaweiProtocolDialogActivity.class));
        }
    }

    public interface AgreeCallBack {
        void agree();
    }
}

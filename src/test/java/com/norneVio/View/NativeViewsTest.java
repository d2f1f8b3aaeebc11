/*
 * Feeds a load result that holds no ad to the inner AdLoadListener of NativeDialogView and of
 * NativeVideoAdActivity. The dialog must call only onADError on its listener. The video activity
 * must mark its ADParam as load-failed.
 */
package com.norneVio.View;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.norneVio.ADParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The native views' answer to a load that reports success with no ad in any list. */
@RunWith(RobolectricTestRunner.class)
public class NativeViewsTest {

    @Test
    public void aLoadWithOnlyEmptyListsFailsTheDialogAndTheVideo() {
        // Covers both empty shapes: one slot maps to an empty list and the other to null, which
        // HashMap allows as a value.
        Map<String, List<INativeAd>> noAd = new HashMap<>();
        noAd.put("slot-1", Collections.emptyList());
        noAd.put("slot-2", null);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeDialogView dialog = new NativeDialogView(activity, "app-1", "slot-1");
        List<String> calls = new ArrayList<>();
        // The dynamic proxy records the name of every listener method invoked, so the assertion
        // can demand that onADError was the only call.
        dialog.mListener = (NativeDialogView.DialogADListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {NativeDialogView.DialogADListener.class}, (proxy, method, args) -> calls.add(method.getName()));
        dialog.new AdLoadListener().onAdsLoaded(noAd);
        assertEquals(Collections.singletonList("onADError"), calls);

        ADParam natVideo = new ADParam(1, "natVideo", "slot-1", new HashMap<>());
        // The activity receives the slot code and the natVideo ADParam as intent extras, and the
        // last line reads the status back from that param.
        Intent intent = new Intent(activity, NativeVideoAdActivity.class).putExtra("code", "slot-1").putExtra("adparam", natVideo);
        NativeVideoAdActivity video = Robolectric.buildActivity(NativeVideoAdActivity.class, intent).setup().get();
        video.new AdLoadListener().onAdsLoaded(noAd);
        assertEquals(ADParam.ADItemStaus_LoadFail, video.mADParam.getStatus());
    }
}

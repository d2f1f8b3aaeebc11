/* Stand-in for the ad SDK's ad service (stubs/): ads come from the inventory JSON that the system
 * property hiad.inventory names, keyed by slot id; answers are posted to the main looper. */
package com.huawei.openalliance.ad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.huawei.openalliance.ad.inter.data.ImageInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Reads one slot of the inventory per call, so a run or test may change the file or the property
 * at any time. Relative picture urls resolve against the inventory file's folder.
 */
public final class AdInventory {
    public static final String PROPERTY = "hiad.inventory";
    /** Failure code for a slot the inventory lacks, or for no inventory set. */
    public static final int ERROR_NO_AD = 204;
    /** Failure code for an ad whose picture cannot be read or decoded. */
    public static final int ERROR_PICTURE = 205;

    private AdInventory() {
    }

    /** One slot of the inventory. */
    public static final class Slot {
        public final String id;
        public final String title;
        public final String description;
        public final String label;
        public final String cta;
        public final ImageInfo picture;
        public final ImageInfo icon;
        /** For reward ads: whether the viewer watches to the end. */
        public final boolean watchToEnd;

        Slot(String id, JSONObject o, File file) {
            this.id = id;
            title = o.optString("title", null);
            description = o.optString("description", null);
            label = o.optString("label", null);
            cta = o.optString("cta", null);
            picture = image(o.optJSONObject("picture"), file);
            icon = image(o.optJSONObject("icon"), file);
            watchToEnd = o.optBoolean("watchToEnd");
        }
    }

    /** The slot with this id, or null when the inventory lacks it or no inventory is set. */
    public static Slot find(String slotId) {
        String path = System.getProperty(PROPERTY);
        if (path == null || slotId == null) {
            return null;
        }
        File file = new File(path).getAbsoluteFile();
        try {
            JSONObject all = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            JSONObject o = all.optJSONObject(slotId);
            return o == null ? null : new Slot(slotId, o, file);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("unreadable ad inventory " + file, e);
        }
    }

    private static ImageInfo image(JSONObject o, File file) {
        if (o == null) {
            return null;
        }
        String url = o.optString("url", null);
        return new ImageInfo(url == null ? null : file.toURI().resolve(url).toString(),
                o.optInt("width"), o.optInt("height"));
    }

    /** Reads and decodes the picture at this url (file: or http:). */
    public static Bitmap picture(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not a picture: " + url);
            }
            return bitmap;
        }
    }

    /** One ad made by make for each of adIds that the inventory holds. */
    public static <T> Map<String, List<T>> ads(String[] adIds, Function<Slot, T> make) {
        Map<String, List<T>> ads = new HashMap<>();
        for (String id : adIds) {
            Slot slot = find(id);
            if (slot != null) {
                ads.put(id, Collections.singletonList(make.apply(slot)));
            }
        }
        return ads;
    }

    /** Posts an answer to the main looper, as the SDK answers on the main thread. */
    public static void post(Runnable answer, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(answer, delayMillis);
    }
}

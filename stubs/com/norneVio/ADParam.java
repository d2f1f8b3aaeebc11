/* Replacement for the game framework's ADParam (stubs/): one ad request of the game (id, type, slot code,
 * extra values) and the status the plug-in reports on it; every status change is logged with the tag "ADParam". */
package com.norneVio;

import com.libVigame.VigameLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ADParam implements Serializable {
    private static final String TAG = "ADParam";

    public static final int ADItemStaus_None = 0;
    public static final int ADItemStaus_LoadSuccess = 1;
    public static final int ADItemStaus_LoadFail = 2;
    public static final int ADItemStaus_Opened = 3;
    public static final int ADItemStaus_OpenFail = 4;
    public static final int ADItemStaus_Closed = 5;

    private final int id;
    private final String type;
    private final String code;
    private final HashMap<String, String> values;
    private int status = ADItemStaus_None;
    private int clickCount;

    /**
     * @param values extra values such as "x", "y", "width", "height", "openType"; may be null
     */
    public ADParam(int id, String type, String code, Map<String, String> values) {
        this.id = id;
        this.type = type;
        this.code = code;
        this.values = values == null ? new HashMap<String, String>() : new HashMap<>(values);
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    /** The value "openType" of the values. */
    public String getOpenType() {
        return getValue("openType");
    }

    /** The value under key, "" when absent. */
    public String getValue(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public int getStatus() {
        return status;
    }

    /** How often onClicked was called. */
    public int getClickCount() {
        return clickCount;
    }

    public void setStatusLoadSuccess() {
        change(ADItemStaus_LoadSuccess, "load success");
    }

    public void setStatusLoadFail() {
        change(ADItemStaus_LoadFail, "load fail");
    }

    public void setStatusClosed() {
        change(ADItemStaus_Closed, "closed");
    }

    public void openSuccess() {
        change(ADItemStaus_Opened, "open success");
    }

    public void openFail() {
        change(ADItemStaus_OpenFail, "open fail");
    }

    public void onClicked() {
        clickCount++;
        VigameLog.i(TAG, type + "#" + id + " clicked (" + clickCount + ")");
    }

    private void change(int newStatus, String what) {
        status = newStatus;
        VigameLog.i(TAG, type + "#" + id + " " + what);
    }

    @Override
    public String toString() {
        return "ADParam{id=" + id + ", type=" + type + ", code=" + code + ", status=" + status
                + ", values=" + values + "}";
    }
}

/* Replacement for the game framework's MmChnlManager (stubs/): channel values, read from the system
 * property "vigame.chnl.<key>" (e.g. -Dvigame.chnl.audit=1). */
package com.libVigame;

public class MmChnlManager {
    /** The channel value of key, null when unset. */
    public static String nativeGetValue(String key) {
        return System.getProperty("vigame.chnl." + key);
    }
}

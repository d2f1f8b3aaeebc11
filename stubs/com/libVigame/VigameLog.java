/* Replacement for the game framework's VigameLog (stubs/): writes to android.util.Log. */
package com.libVigame;

import android.util.Log;

public class VigameLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

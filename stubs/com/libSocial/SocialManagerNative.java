/* Replacement for the game framework's SocialManagerNative (stubs/): the game's login status callback, logged. */
package com.libSocial;

import com.libVigame.VigameLog;

public class SocialManagerNative {
    public static void nativeOnLoginStatusChanged(int loginType, int status) {
        VigameLog.i("SocialManager", "login status changed: type=" + loginType + " status=" + status);
    }
}

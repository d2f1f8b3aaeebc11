/* Replacement for the game framework's HttpUtil (stubs/): a plain HTTP GET. When the system property
 * "vigame.server" is set (e.g. http://127.0.0.1:8080), it replaces the prefix https://config.example of the URL,
 * so the game server's requests go to a server on this machine. */
package com.libVigame.base;

import com.libVigame.VigameLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtil {
    private static final String TAG = "HttpUtil";
    private static final String SERVER = "https://config.example";

    /** The response body, null on any failure. */
    public static String get(String url) {
        String server = System.getProperty("vigame.server");
        if (server != null && url.startsWith(SERVER)) {
            url = server + url.substring(SERVER.length());
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (InputStream in = conn.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            VigameLog.e(TAG, "GET " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

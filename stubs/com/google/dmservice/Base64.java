/* Replacement for the game framework's Base64 (stubs/): standard Base64 through java.util.Base64. */
package com.google.dmservice;

public class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}

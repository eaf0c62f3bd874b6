/*
 * Stand-in for the SQ channel SDK (com.xz.gamesdk): small helpers.
 */
package com.xz.gamesdk.util;

public class CommonUtils {

    /** Unix time in seconds, as text. */
    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}

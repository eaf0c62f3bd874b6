/*
 * Gives the current time as whole Unix seconds in text form.
 */
package com.galratro.core.utils;

/**
 * Time stamps as the servers expect them.
 */
public class TimeUtil {

    /**
     * The current Unix time in whole seconds, as text.
     */
    public static String unixTimeString() {
        // Integer division truncates, e.g. 12999 ms gives "12".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}

/*
 * Stand-in for the NaNo host's log: writes to android.util.Log.
 */
package com.lanrinex.nanobox.log;

import android.util.Log;

public class NaNoLog {
    private static final String TAG = "NaNoLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}

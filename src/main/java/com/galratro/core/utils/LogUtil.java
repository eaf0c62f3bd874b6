/*
 * Writes debug lines to Android's log under one fixed tag.
 */
package com.galratro.core.utils;

import android.util.Log;

/**
 * The union SDK's debug log, under one tag.
 */
public class LogUtil {

    private static final String TAG = "ZKUnionSDK";

    public static void d(String msg) {
        // A null message is logged as "null".
        Log.d(TAG, String.valueOf(msg));
    }
}

/*
 * Stand-in for Tencent's YSDK entry points that SplashActivity calls; each call is logged.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class YSDKApi {
    private static final String TAG = "YSDKApi";

    public static void onCreate(Activity activity) {
        Log.d(TAG, "onCreate " + activity.getClass().getName());
    }

    public static void handleIntent(Intent intent) {
        Log.d(TAG, "handleIntent " + intent);
    }
}

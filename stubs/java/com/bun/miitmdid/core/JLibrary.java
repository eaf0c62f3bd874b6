/*
 * Stand-in for the MSA device-id library's loader (com.bun.miitmdid), which the application starts
 * in attachBaseContext; the call is logged.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class JLibrary {

    public static void InitEntry(Context context) {
        Log.d("JLibrary", "InitEntry");
    }
}

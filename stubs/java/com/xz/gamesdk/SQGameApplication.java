/*
 * Stand-in for the SQ channel SDK (com.xz.gamesdk): the Application a game using it extends.
 */
package com.xz.gamesdk;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context (ToastUtils uses it) and reads the SQ settings at start-up.
 */
public class SQGameApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        SQGameSDK.loadConfig(this);
    }

    /** Null until an SQGameApplication has been created. */
    public static Context getAppContext() {
        return appContext;
    }
}

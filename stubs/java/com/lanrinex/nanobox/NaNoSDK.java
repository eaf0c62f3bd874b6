/*
 * Stand-in for the NaNo aggregation host (the game-side SDK that loads the GalraTroJuHe plug-in).
 * It holds the game's activity and the SDKParams, creates the user and pay plug-ins named in the
 * manifest, relays the activity lifecycle to the plug-in's ActivityCallbackAdapter and hands the
 * plug-in's results to the game's listener.
 */
package com.lanrinex.nanobox;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lanrinex.nanobox.log.NaNoLog;
import com.lanrinex.nanobox.param.SDKParams;
import com.lanrinex.nanobox.verify.VerifyToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NaNoSDK {

    /** What the game hears from the host. */
    public interface INaNoSDKListener {
        void onResult(int code, String msg);

        void onLoginResult(VerifyToken token);

        void onLogout();
    }

    private static final String TAG = "NaNoSDK";

    private static NaNoSDK instance;

    private Activity activity;
    private SDKParams sdkParams;
    private NaNoUserAdapter user;
    private IPay pay;
    private ActivityCallbackAdapter activityCallback;
    private INaNoSDKListener listener;
    /** Every result the plug-in gave, in order, e.g. "onResult(1, sdk init success)". */
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());

    private NaNoSDK() {
    }

    public static NaNoSDK getInstance() {
        if (instance == null) {
            instance = new NaNoSDK();
        }
        return instance;
    }

    /**
     * Starts the host on the game's activity: reads SDKParams from the app's meta-data, then
     * creates the plug-ins named by NANO_USER_PLUGIN and NANO_PAY_PLUGIN (each takes the activity).
     */
    public void init(Activity activity) {
        this.activity = activity;
        Bundle meta = null;
        try {
            meta = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            NaNoLog.w("no application info: " + e);
        }
        if (meta == null) {
            meta = new Bundle();
        }
        sdkParams = new SDKParams(meta);
        user = (NaNoUserAdapter) newPlugin(meta.getString("NANO_USER_PLUGIN"), activity);
        pay = (IPay) newPlugin(meta.getString("NANO_PAY_PLUGIN"), activity);
    }

    private Object newPlugin(String className, Activity activity) {
        if (className == null) {
            NaNoLog.w("no plug-in named in the manifest");
            return null;
        }
        try {
            return Class.forName(className).getConstructor(Activity.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Fail to create the NaNo plug-in " + className, e);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public NaNoUserAdapter getUser() {
        return user;
    }

    public IPay getPay() {
        return pay;
    }

    public void setSDKListener(INaNoSDKListener listener) {
        this.listener = listener;
    }

    /** The results so far, oldest first. */
    public List<String> getResults() {
        return results;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    // Results from the plug-in

    public void onResult(int code, String msg) {
        NaNoLog.d(TAG, "onResult " + code + " " + msg);
        results.add("onResult(" + code + ", " + msg + ")");
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public void onLoginResult(VerifyToken token) {
        NaNoLog.d(TAG, "onLoginResult " + token.getAccessToken());
        results.add("onLoginResult(" + token.getAccessToken() + ")");
        if (listener != null) {
            listener.onLoginResult(token);
        }
    }

    public void onLogout() {
        NaNoLog.d(TAG, "onLogout");
        results.add("onLogout()");
        if (listener != null) {
            listener.onLogout();
        }
    }

    // Application hooks (NaNoApplication): logged only

    public void onAppAttachBaseContext(Application application, Context base) {
        NaNoLog.d(TAG, "onAppAttachBaseContext");
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        NaNoLog.d(TAG, "onAppConfigurationChanged");
    }

    public void onAppCreate(Application application) {
        NaNoLog.d(TAG, "onAppCreate");
    }

    public void onAppTerminate() {
        NaNoLog.d(TAG, "onAppTerminate");
    }

    // The game activity's lifecycle, passed to the plug-in's callback when one is set

    public void onCreate(Bundle savedInstanceState) {
        if (activityCallback != null) {
            activityCallback.onCreate(savedInstanceState);
        }
    }

    public void onStart() {
        if (activityCallback != null) {
            activityCallback.onStart();
        }
    }

    public void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallback != null) {
            activityCallback.onConfigurationChanged(newConfig);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityCallback != null) {
            activityCallback.onSaveInstanceState(outState);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityCallback != null) {
            activityCallback.onWindowFocusChanged(hasFocus);
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) {
            activityCallback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }
}

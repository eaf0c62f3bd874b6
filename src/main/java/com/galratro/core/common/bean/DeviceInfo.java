/*
 * Collects the app's versionCode, the Android release and the device id once, in init, and keeps
 * them in one shared instance that ServiceInfo reads for every request. Until init runs, the
 * version is 0 and the texts are "".
 */
package com.galratro.core.common.bean;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Facts about the app and device that the union server receives with every request.
 */
public class DeviceInfo {

    private static DeviceInfo instance;

    private int versionCode;
    private String systemVersion = "";
    private String imei = "";

    private DeviceInfo() {
    }

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public void init(Activity activity) {
        try {
            // If the package lookup fails, versionCode stays at its previous value, 0 before any
            // successful init.
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        systemVersion = Build.VERSION.RELEASE;
        imei = readImei(activity);
    }

    /**
     * The device id, or "" when the device won't tell (no permission, no telephony).
     */
    private static String readImei(Context context) {
        try {
            // A missing telephony service gives "", and so does any exception, such as a refused
            // permission.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** The app's versionCode from its manifest. */
    public int getVersionCode() {
        return versionCode;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getIMEI() {
        return imei;
    }
}

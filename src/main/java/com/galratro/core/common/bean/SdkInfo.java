/*
 * Reads the union SDK's manifest meta-data once, in init, into one shared instance that
 * ServiceInfo and the rest of the SDK read from. Every value is turned into text, so numbers and
 * strings in the manifest are handled alike. Until init runs, the strings are null, the register
 * type is "account" and debug is off.
 */
package com.galratro.core.common.bean;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.galratro.core.utils.LogUtil;

/**
 * The union SDK's settings, read from the application's manifest meta-data by init: app id and key,
 * channel, the union server's address, the register type, the Toutiao app id and the debug flag.
 * mSDKTP is the media SDK type the settings endpoint chose.
 */
public class SdkInfo {

    /**
     * Sent with every request as sdk_version.
     */
    private static final String SDK_VERSION = "1.0.0";

    private static SdkInfo instance;

    private String appId;
    private String appKey;
    private String unionChannel;
    private String serverUrl;
    private String registerType = "account";
    private String jrttAid;
    private boolean debugEnable;
    /**
     * Not read from the manifest; it stays null until setmSDKTP is called.
     */
    private String mSDKTP;

    private SdkInfo() {
    }

    public static synchronized SdkInfo getInstance() {
        if (instance == null) {
            instance = new SdkInfo();
        }
        return instance;
    }

    public void init(Activity activity) {
        // If the package lookup fails, metaData stays null, and every value read below becomes
        // null without throwing.
        Bundle metaData = null;
        try {
            metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appId = readMeta(metaData, "ZK_APPID");
        appKey = readMeta(metaData, "ZK_APPKEY");
        unionChannel = readMeta(metaData, "ZK_Channel");
        serverUrl = readMeta(metaData, "ZK_SERVER_URL");
        jrttAid = readMeta(metaData, "ZK_JRTT_AID");
        // Only the text "true", in any letter case, turns debug on; a missing key leaves it off.
        debugEnable = "true".equalsIgnoreCase(readMeta(metaData, "ZK_DEBUG"));
        // Anything but "phone" registers by account.
        registerType = "phone".equals(readMeta(metaData, "ZK_REGISTER_TYPE")) ? "phone" : "account";
        LogUtil.d("SdkInfo appId = " + appId + ", channel = " + unionChannel + ", server = " + serverUrl);
    }

    /**
     * Numeric values are stored as numbers, so each value is read as its String.valueOf text; an
     * absent key gives null.
     */
    private static String readMeta(Bundle metaData, String key) {
        if (metaData == null) {
            return null;
        }
        // The value is read as an Object, so an integer entry such as 12345 comes back as the text
        // "12345".
        Object value = metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getUnionChannel() {
        return unionChannel;
    }

    /**
     * The union server's address (ZK_SERVER_URL), with no trailing path.
     */
    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * "phone" or "account"; "account" until init has read the setting.
     */
    public String getRegisterType() {
        return registerType;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * True when a Toutiao app id is configured.
     */
    public boolean isJrttAid() {
        // An empty text counts the same as a missing one.
        return !TextUtils.isEmpty(jrttAid);
    }

    public boolean isDebugEnable() {
        return debugEnable;
    }

    public String getmSDKTP() {
        return mSDKTP;
    }

    public void setmSDKTP(String mSDKTP) {
        this.mSDKTP = mSDKTP;
    }
}

/*
 * Builds the parameters that every union server request starts with and signs them. Callers take
 * the public params, add their own fields, and call putSignAndExtraData last, since the sign
 * covers only what the map holds at that moment.
 */
package com.galratro.core.common.bean;

import com.galratro.core.utils.TimeUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds what every union server request carries: the public params and the sign.
 */
public class ServiceInfo {

    /**
     * A new mutable map with the app id, channel, device and SDK facts and the current time.
     */
    public static Map<String, Object> getServerPublicParams() {
        // A new map on each call, so callers may add fields without touching other requests.
        Map<String, Object> params = new HashMap<>();
        SdkInfo sdkInfo = SdkInfo.getInstance();
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        params.put("app_id", sdkInfo.getAppId());
        params.put("channel", sdkInfo.getUnionChannel());
        params.put("sdk_version", sdkInfo.getSdkVersion());
        params.put("device_imei", deviceInfo.getIMEI());
        params.put("os_version", deviceInfo.getSystemVersion());
        // Added as an int, so the sign uses its decimal text.
        params.put("app_version", deviceInfo.getVersionCode());
        params.put("time", TimeUtil.unixTimeString());
        return params;
    }

    /**
     * Adds "sign": the MD5 hex of the params sorted by key, joined as k=v with &amp;, followed by
     * the app key. Call it after every other field is set. Returns the same map.
     */
    public static Map<String, Object> putSignAndExtraData(Map<String, Object> params) {
        // The old sign is removed first so that signing a map twice does not fold the previous
        // sign into the new one.
        params.remove("sign");
        StringBuilder sb = new StringBuilder();
        // The TreeMap orders keys alphabetically, so insertion order does not change the sign;
        // null values are written as "null".
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(String.valueOf(entry.getValue()));
        }
        // The key follows the last pair with no separator: for {app_id=1, time=5} and key K, the
        // signed text is "app_id=1&time=5K".
        sb.append(SdkInfo.getInstance().getAppKey());
        params.put("sign", md5(sb.toString()));
        return params;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking gives an unsigned value, so each byte becomes two lowercase hex digits
                // and the sign is 32 characters long.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this exception is not expected.
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Builds the JSON objects used as login results: from a code alone, from a code with an account,
 * or from a full session record. The first two throw on empty input. The session variant returns
 * null when session data is missing or a JSON error occurs.
 */
package com.zk.chameleon.channel;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMaker {

    /**
     * A null or empty code throws NullPointerException instead of returning null. For example, ""
     * throws, and "abc" gives {"code":"abc"}.
     */
    public static JSONObject makeLoginResponse(String code) {
        if(TextUtils.isEmpty(code)) {
            throw new NullPointerException("code is null");
        }
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("code", code);
        } catch (JSONException e) {
            Log.e(Constants.TAG, "fail to make json", e);
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject makeLoginResponse(String code, String account) {
        if(TextUtils.isEmpty(code) || TextUtils.isEmpty(account)) {
            throw new NullPointerException("code or account is null");
        }
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("code", code);
            json.put("account", account);
        } catch (JSONException e) {
            Log.e(Constants.TAG, "fail to make json", e);
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns null unless both sessionId and channel are non-null. uid, userName and others are
     * not checked, and org.json removes a key whose put value is null, so a null uid simply leaves
     * "uid" out of the object.
     */
    public static JSONObject makeLoginResponse(String uid, String userName, String sessionId, String channel,
                                               boolean isGuest, String others) {
        JSONObject json = null;

        if (sessionId != null && channel != null) {
            try {
                json = new JSONObject();
                if (others != null) {
                    json.put("others", others);
                }

                json.put("uid", uid);
                json.put("user_name", userName);
                json.put("session_id", sessionId);
                json.put("channel", channel);

                // The guest flag is written as the integer 1 or 0, not as a JSON boolean.
                if (isGuest) {
                    json.put("guest", 1);
                } else {
                    json.put("guest", 0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(Constants.TAG, "fail to make json", e);
                // A JSON error discards the partly filled object, so the caller sees null, the
                // same result as missing session data.
                json = null;
            }
        }
        return json;
    }
}

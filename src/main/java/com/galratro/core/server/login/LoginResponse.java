/*
 * Immutable view of a successful login's data object. The constructor reads each field once with
 * JSONObject's opt methods, and the getters only return those values. The authorize code is for
 * the game's server; the other fields describe the union user. getUnionUserAccount and
 * getUser_name return the same field.
 */
package com.galratro.core.server.login;

import org.json.JSONObject;

/**
 * The union server's answer to a login: the authorize code the game's server checks, and the
 * user's fields.
 */
public class LoginResponse {

    private final String authorizeCode;
    private final String user_id;
    private final String user_name;
    private final String access_token;
    private final String tel;
    private final boolean certified;
    private final String idcard;
    private final String real_name;

    /**
     * Reads the "data" object of a successful login reply; an absent field becomes "" (false).
     */
    public LoginResponse(JSONObject data) {
        authorizeCode = data.optString("authorize_code");
        user_id = data.optString("user_id");
        user_name = data.optString("user_name");
        access_token = data.optString("access_token");
        tel = data.optString("tel");
        // True only when is_certified is 1; 0, a missing field or any other number gives false.
        certified = data.optInt("is_certified") == 1;
        idcard = data.optString("idcard");
        real_name = data.optString("real_name");
    }

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    /**
     * The union account's name.
     */
    public String getUnionUserAccount() {
        return user_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getTel() {
        return tel;
    }

    public boolean isCertified() {
        return certified;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getReal_name() {
        return real_name;
    }
}

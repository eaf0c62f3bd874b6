/*
 * Stand-in for the NaNo host's login token: what the user plug-in hands the host after a login.
 */
package com.lanrinex.nanobox.verify;

public class VerifyToken {
    private String accessToken;
    private String extraData;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}

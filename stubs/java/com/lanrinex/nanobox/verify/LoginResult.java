/*
 * Stand-in for the NaNo host's verified login: the raw JSON its server answered for a VerifyToken.
 */
package com.lanrinex.nanobox.verify;

public class LoginResult {
    private String raw_data;

    public LoginResult(String rawData) {
        this.raw_data = rawData;
    }

    public String getRaw_data() {
        return raw_data;
    }
}

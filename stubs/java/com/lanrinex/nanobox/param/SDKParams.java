/*
 * Stand-in for the NaNo host's SDK parameters: the app's manifest meta-data, read by key.
 */
package com.lanrinex.nanobox.param;

import android.os.Bundle;

public class SDKParams {
    private final Bundle meta;

    public SDKParams(Bundle meta) {
        this.meta = meta;
    }

    /** The value under key as an int (the manifest stores numbers as ints or strings); 0 when absent. */
    public int getInt(String key) {
        Object value = meta.get(key);
        if (value == null) {
            return 0;
        }
        return Integer.parseInt(String.valueOf(value).trim());
    }
}

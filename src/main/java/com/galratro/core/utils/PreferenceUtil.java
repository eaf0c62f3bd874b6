/*
 * Reads and writes single values in one private SharedPreferences file, looked up by name through
 * the given context on every call.
 */
package com.galratro.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The union SDK's small settings, kept in one SharedPreferences file.
 */
public class PreferenceUtil {

    private static final String FILE_NAME = "zk_union_sdk";

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE keeps the file to this app.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background; a read right after it already sees the new value
        // from memory.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    /**
     * Returns "" when nothing is stored under key.
     */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }
}

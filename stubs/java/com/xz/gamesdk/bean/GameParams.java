/*
 * Stand-in for the SQ channel SDK (com.xz.gamesdk): the game's SQ settings from the manifest.
 */
package com.xz.gamesdk.bean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * SQ_GAME_ID, SQ_GAME_KEY and SQ_USER_DOMAIN from the application's meta-data; null when absent.
 */
public class GameParams {
    public String gameId;
    public String key;
    public String userDomain;

    public static GameParams read(Context context) {
        GameParams params = new GameParams();
        Bundle metaData = null;
        try {
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (metaData != null) {
            // Numeric values are stored as ints, so each is read through String.valueOf.
            params.gameId = value(metaData, "SQ_GAME_ID");
            params.key = value(metaData, "SQ_GAME_KEY");
            params.userDomain = value(metaData, "SQ_USER_DOMAIN");
        }
        return params;
    }

    private static String value(Bundle metaData, String name) {
        Object value = metaData.get(name);
        return value == null ? null : String.valueOf(value);
    }
}

/*
 * Stand-in for the SQ channel SDK (com.xz.gamesdk): resources looked up by name.
 */
package com.xz.gamesdk.util;

import android.content.Context;

/**
 * Each getter returns 0 when the context's package has no resource of that name.
 */
public class ResourceUtil {

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}

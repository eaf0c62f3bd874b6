/*
 * Resolves resource IDs by name at runtime and converts sizes between pixels and
 * density-independent units. Each lookup calls Resources.getIdentifier with a fixed resource type
 * and the context's own package name. The conversions scale by display density and round to
 * nearest.
 */
package com.zk.chameleon.channel.res;

import android.content.Context;

public class UIManager {

    public static int getAnimId(Context context, String name) {
        // getIdentifier returns 0 when no resource of that name and type exists, so callers should
        // check for 0.
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }

    public static int getAttr(Context context, String name) {
        return context.getResources().getIdentifier(name, "attr", context.getPackageName());
    }

    public static int getColor(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    public static int getDimen(Context context, String name) {
        return context.getResources().getIdentifier(name, "dimen", context.getPackageName());
    }

    public static int getDrawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getID(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getMenu(Context context, String name) {
        return context.getResources().getIdentifier(name, "menu", context.getPackageName());
    }

    public static int getString(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getStyle(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }



    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to nearest: 45 px at density 2.0
        // gives 22.5 + 0.5 = 23.0, which becomes 23.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dip2px(Context context, float dipValue){
        float scale = context.getResources().getDisplayMetrics().density;
        // For example, 10 dp at density 1.5 gives 15.0 + 0.5 = 15.5, which is truncated to 15 px.
        return (int)(dipValue*scale +0.5f);
    }
}

/*
 * Stand-in for the SQ channel SDK (com.xz.gamesdk): the red-packet plug-in's hook.
 */
package com.xz.gamesdk.plugin;

import android.app.Activity;
import android.view.View;

import com.xz.gamesdk.ui.view.MyFloatView;

/**
 * Handed the float menu's view after each sign-in, so the plug-in can hook its entry.
 */
public interface IExtraRP {
    void setViewClick(Activity act, View floatView, MyFloatView myFloatView);
}

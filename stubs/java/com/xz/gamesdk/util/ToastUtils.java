/*
 * Stand-in for the SQ channel SDK (com.xz.gamesdk): short toasts.
 */
package com.xz.gamesdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.xz.gamesdk.SQGameApplication;

public class ToastUtils {

    /** Shows msg with the application context, on the main thread (at once when already there). */
    public static void show(final String msg) {
        final Context context = SQGameApplication.getAppContext();
        if (context == null) {
            LogUtils.e("toast without an application: " + msg);
            return;
        }
        Runnable toast = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}

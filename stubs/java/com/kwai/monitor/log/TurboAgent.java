/*
 * Stand-in for the Kuaishou monitor's event agent. Each event is kept, in order, in a list a test
 * can read.
 */
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TurboAgent {
    private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /** The events so far, oldest first, e.g. "pay(6.0)". */
    public static List<String> getEvents() {
        return events;
    }

    /**
     * Only logs the event and keeps it in a list, unlike the real agent, which reports it to
     * Kuaishou.
     */
    private static void record(String event) {
        Log.d("TurboAgent", event);
        events.add(event);
    }

    public static void init(TurboConfig config) {
        record("init(" + config.getAppId() + ", " + config.getAppName() + ", " + config.getAppChannel() + ")");
    }

    public static void onPagePause(Activity activity) {
        record("pagePause(" + activity.getClass().getSimpleName() + ")");
    }

    public static void onPageResume(Activity activity) {
        record("pageResume(" + activity.getClass().getSimpleName() + ")");
    }

    public static void onAppActive() {
        record("appActive()");
    }

    public static void onPay(Double revenue) {
        record("pay(" + revenue + ")");
    }

    public static void onRegister() {
        record("register()");
    }
}

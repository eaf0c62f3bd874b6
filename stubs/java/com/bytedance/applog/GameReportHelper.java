/*
 * Stand-in for the Toutiao (bytedance applog) game event reporter. Each event is kept, in order, in
 * a list a test can read.
 */
package com.bytedance.applog;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameReportHelper {
    private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /** The events reported so far, oldest first, e.g. "register(normal, true)". */
    public static List<String> getEvents() {
        return events;
    }

    /**
     * Only logs the event and keeps it in memory, unlike the real helper, which hands events to
     * AppLog for reporting.
     */
    private static void report(String event) {
        Log.d("GameReportHelper", event);
        events.add(event);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        report("login(" + method + ", " + isSuccess + ")");
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
            String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        report("purchase(" + contentType + ", " + contentName + ", " + contentId + ", " + contentNumber + ", "
                + paymentChannel + ", " + currency + ", " + isSuccess + ", " + currencyAmount + ")");
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        report("register(" + method + ", " + isSuccess + ")");
    }
}

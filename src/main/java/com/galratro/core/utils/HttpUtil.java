/*
 * Turns a parameter map into an url-encoded POST and queues it on one shared OkHttpClient. post
 * returns at once, and the callback receives the reply or the failure later.
 */
package com.galratro.core.utils;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Form POSTs through one shared OkHttpClient. Replies arrive on OkHttp's own threads.
 */
public class HttpUtil {

    private static HttpUtil instance;
    /**
     * One client for the helper's lifetime, so connections and threads are reused between
     * requests.
     */
    private final OkHttpClient client = new OkHttpClient();

    private HttpUtil() {
    }

    public static synchronized HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    /**
     * Posts params as an url-encoded form; each value is sent as its String.valueOf text.
     */
    public void post(String url, Map<String, Object> params, Callback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // String.valueOf turns a null value into the text "null" and a number such as 1 into
            // "1".
            body.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        client.newCall(request).enqueue(callback);
    }
}

/*
 * Stand-in for the SQ channel SDK (com.xz.gamesdk): form posts to the SQ server with OkHttp.
 */
package com.xz.gamesdk.util;

import android.os.Handler;
import android.os.Looper;

import com.xz.gamesdk.NetCallback;
import com.xz.gamesdk.bean.ResponseBean;
import com.xz.gamesdk.ui.dialog.ProgressDialog;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Replies are JSON {"state":1|0,"msg":...,"data":{...}}; the callback runs on the main thread.
 */
public class OkHttpUtils {
    private static OkHttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public void post(String url, Map<String, String> params, NetCallback callback) {
        post(url, params, null, callback);
    }

    /** The dialog, when given, shows while the request runs and is dismissed before the callback. */
    public void post(String url, Map<String, String> params, final ProgressDialog dialog, final NetCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request request;
        try {
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            // An address that is not a URL (no SQ_USER_DOMAIN) fails like a network error.
            deliver(null, callback, null, e);
            return;
        }
        if (dialog != null) {
            dialog.show();
        }
        LogUtils.d("post " + url + " " + params);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(dialog, callback, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    String text = body == null ? "" : body.string();
                    LogUtils.d("reply " + text);
                    deliver(dialog, callback, new JSONObject(text), null);
                } catch (Exception e) {
                    deliver(dialog, callback, null, e);
                }
            }
        });
    }

    private static void deliver(final ProgressDialog dialog, final NetCallback callback, final JSONObject json,
                                final Exception error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (error != null) {
                    callback.onError(error);
                } else if (json.optInt("state") == 1) {
                    ResponseBean bean = new ResponseBean();
                    bean.msg = json.optString("msg");
                    JSONObject data = json.optJSONObject("data");
                    bean.jsonObj = data == null ? new JSONObject() : data;
                    callback.onSuccess(bean);
                } else {
                    callback.onFail(json.optInt("state"), json.optString("msg"));
                }
            }
        });
    }
}

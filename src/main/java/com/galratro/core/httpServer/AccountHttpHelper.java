/*
 * Sends signed form posts to the union server and turns each JSON reply into one success or
 * failure call on the main thread. post builds the URL from SdkInfo's server address, hands the
 * form to HttpUtil, and parses the body on OkHttp's thread. It picks success when state is 1 and
 * failure otherwise, and answer then posts that outcome to the main looper. login wraps post and
 * turns the data object into a LoginResponse. The helper keeps no per-request state, so calls may
 * overlap and each reply reaches only its own callback.
 */
package com.galratro.core.httpServer;

import android.os.Handler;
import android.os.Looper;

import com.galratro.core.common.bean.SdkInfo;
import com.galratro.core.interfaces.UnionCallBack;
import com.galratro.core.server.login.LoginResponse;
import com.galratro.core.utils.HttpUtil;
import com.galratro.core.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Posts already signed requests to the union server (SdkInfo's server address plus a path) and
 * reads its {"state":1|0,"msg":...,"data":{...}} replies. Callbacks run on the main thread, so
 * callers may touch their views.
 */
public class AccountHttpHelper {

    /**
     * login posts here; every other request names its own path in its call to post.
     */
    public static final String PATH_LOGIN = "/union/login";

    private static AccountHttpHelper instance;

    private AccountHttpHelper() {
    }

    /**
     * synchronized, so concurrent first calls still share one helper.
     */
    public static synchronized AccountHttpHelper getInstance() {
        if (instance == null) {
            instance = new AccountHttpHelper();
        }
        return instance;
    }

    /**
     * Logs in with the fields in params (login_username and login_password, or login_tel and
     * verify_code).
     */
    public void login(Map<String, Object> params, final UnionCallBack<LoginResponse> callBack) {
        post(PATH_LOGIN, params, new UnionCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // This conversion already runs on the main thread, because post delivers through
                // answer.
                callBack.onSuccess(new LoginResponse(data));
            }

            @Override
            public void onFailure(String msg) {
                callBack.onFailure(msg);
            }
        });
    }

    /**
     * Posts params to path. State 1 gives the reply's data object (empty when absent); state 0
     * gives its msg; a failed request or unreadable reply gives a message of its own.
     */
    public void post(String path, Map<String, Object> params, final UnionCallBack<JSONObject> callBack) {
        // The path is appended as it is, so it must start with a slash, as PATH_LOGIN does.
        String url = SdkInfo.getInstance().getServerUrl() + path;
        HttpUtil.getInstance().post(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Reached when no reply came at all; the callback gets a fixed message, not the
                // exception text.
                LogUtil.d("request failed: " + e);
                answer(callBack, null, "网络连接失败，请稍后再试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read as text here on OkHttp's thread, never on the main
                // thread.
                String body = response.body().string();
                LogUtil.d(call.request().url() + " -> " + response.code() + " " + body);
                JSONObject json;
                try {
                    // Every HTTP status is parsed the same way: an error status with a JSON body
                    // still goes through the state check, while a non-JSON body fails with the
                    // code in the message, e.g. 502 gives text ending in (502).
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    answer(callBack, null, "服务器数据异常(" + response.code() + ")");
                    return;
                }
                // A missing or non-numeric state reads as 0 and counts as failure.
                if (json.optInt("state") == 1) {
                    JSONObject data = json.optJSONObject("data");
                    // An empty object stands in for a missing data, so success never passes null,
                    // which answer would treat as failure.
                    answer(callBack, data == null ? new JSONObject() : data, null);
                } else {
                    // Without msg, the default failure text is used.
                    answer(callBack, null, json.optString("msg", "请求失败"));
                }
            }
        });
    }

    /**
     * Gives callBack the data, or the failure message when data is null, on the main thread.
     */
    private static void answer(final UnionCallBack<JSONObject> callBack, final JSONObject data, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The branch depends only on data being non-null: post passes a non-null object on
                // success and null with a message on failure.
                if (data != null) {
                    callBack.onSuccess(data);
                } else {
                    callBack.onFailure(msg);
                }
            }
        });
    }
}

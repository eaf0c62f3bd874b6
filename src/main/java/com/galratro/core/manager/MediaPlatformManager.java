/*
 * Fetches remote settings for the app and, when the server returns the Kuaishou SDK type, starts
 * that SDK and reports activation. mediaInitialization posts a signed request and handles the
 * reply in a callback. For a 200 reply whose JSON has state 1, the callback stores sdk_tp in
 * SdkInfo and passes the data object to mediaChecker, which picks the initializer.
 */
package com.galratro.core.manager;

import android.app.Activity;

import com.galratro.core.common.bean.SdkInfo;
import com.galratro.core.common.bean.ServiceInfo;
import com.galratro.core.utils.HttpUtil;
import com.galratro.core.utils.KsUtil;
import com.galratro.core.utils.LogUtil;
import com.galratro.core.utils.TimeUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaPlatformManager {

    /**
     * Missing keys reach KsUtil.init as empty strings through optString. init must come before
     * setActivate, because setActivate does nothing until KsUtil has been initialized.
     */
    private static void initFromKS(Activity activity, JSONObject data) {
        KsUtil.init(activity, data.optString("app_id"), data.optString("app_name"), data.optString("app_ch"));
        KsUtil.setActivate();
    }

    /**
     * Only "kuaishou" starts an SDK. optString turns a missing sdk_tp into an empty string, which
     * falls to the default branch and does nothing.
     */
    private static void mediaChecker(final Activity activity, String sdkTp, JSONObject data) {
        switch (sdkTp) {
            case "kuaishou":
                initFromKS(activity, data);
                break;
            default:
                break;
        }
    }

    public static void mediaInitialization(final Activity activity) {

        // The three fields are set first, and the map returned by putSignAndExtraData is the one
        // that gets posted.
        Map<String, Object> values = new HashMap<>();
        values.put("app_id", SdkInfo.getInstance().getAppId());
        values.put("ad_id", SdkInfo.getInstance().getUnionChannel());
        values.put("time", TimeUtil.unixTimeString());
        values = ServiceInfo.putSignAndExtraData(values);
        String url = SdkInfo.getInstance().getServerUrl() + "/settings/v1.1";

        // The callback keeps a reference to the activity until the response arrives, and then uses
        // it to initialize the SDK.
        HttpUtil.getInstance().post(url, values, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                LogUtil.d("response = " + response.toString());
                // An OkHttp body can be read only once, so it is read into resBody and that string
                // is used for both logging and parsing.
                String resBody = response.body().string();
                LogUtil.d("response body = " + resBody);
                // Any status other than 200 is logged and dropped without being parsed.
                if (code == 200) {
                    try {
                        JSONObject jsonObj = new JSONObject(resBody);
                        int state = jsonObj.getInt("state");
                        // Only state 1 stores sdk_tp and starts an SDK. A missing state or data
                        // object throws and ends in the JSONException log.
                        if (state == 1) {
                            LogUtil.d("activate success");
                            JSONObject dataMap = jsonObj.getJSONObject("data");
                            String sdkTp = dataMap.optString("sdk_tp");
                            SdkInfo.getInstance().setmSDKTP(sdkTp);
                            mediaChecker(activity, sdkTp, dataMap);
                        } else {
                            String msg = jsonObj.getString("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtil.d("activate 数据解释错误～");
                    }
                }
            }
        });
    }
}

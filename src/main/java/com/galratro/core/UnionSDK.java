/*
 * Connects a game to the union server through one shared instance. init loads the customer-service
 * contacts into SdkServiceInfoManager; login opens the account screens and installs a static
 * callback through which those screens report back. A successful login stores the user in
 * UserManager, and logout and pay read that stored user. Requests are built from ServiceInfo's
 * public params and signed last, so the sign covers every field sent. SdkInfo and DeviceInfo must
 * be initialised first, because the params are read from them.
 */
package com.galratro.core;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.galratro.core.common.bean.FeedbackInfo;
import com.galratro.core.common.bean.PayInfo;
import com.galratro.core.common.bean.ServiceInfo;
import com.galratro.core.common.bean.UnionUserInfo;
import com.galratro.core.db.UserDao;
import com.galratro.core.httpServer.AccountHttpHelper;
import com.galratro.core.interfaces.UnionCallBack;
import com.galratro.core.manager.MediaPlatformManager;
import com.galratro.core.manager.SdkServiceInfoManager;
import com.galratro.core.server.login.LoginResponse;
import com.galratro.core.usercenter.UserManager;
import com.galratro.core.utils.JrttUtil;
import com.galratro.core.utils.KsUtil;
import com.galratro.core.utils.LogUtil;
import com.galratro.core.utils.PreferenceUtil;
import com.galratro.core.utils.UiUtil;
import com.galratro.ui2.activity.FragmentCommonContainerActivity;
import com.sdk.invoke.InvokeUi;
import com.zk.chameleon.channel.IAccountActionListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The union SDK's entry: init, login through its screens, logout, certification and pay.
 */
public class UnionSDK {

    /**
     * Where the login screens report a login; set by login to its own callback.
     */
    public static UnionCallBack<LoginResponse> sLoginInnerCallback;

    /**
     * Told the name and idcard (a JSONObject) when a certification succeeds; may stay null.
     */
    public static UnionCallBack sCertifyResultCallback;

    /**
     * Created lazily by getInstance and kept for the life of the process, together with the
     * listener held below.
     */
    private static UnionSDK instance;

    /** The logout listener given to the last login. */
    private IAccountActionListener accountActionListener;

    private UnionSDK() {
    }

    /**
     * The lock makes concurrent first calls share a single instance.
     */
    public static synchronized UnionSDK getInstance() {
        if (instance == null) {
            instance = new UnionSDK();
        }
        return instance;
    }

    /**
     * Loads the customer service info into SdkServiceInfoManager and asks the media settings which
     * media SDK to start. SdkInfo and DeviceInfo must be initialised. The callback runs on the main
     * thread once the service info request ends: true when it was loaded.
     */
    public void init(Activity activity, final UnionCallBack<Boolean> callBack) {
        // The media start is requested at once and does not wait for, or depend on, the
        // service-info request below.
        MediaPlatformManager.mediaInitialization(activity);
        Map<String, Object> params = ServiceInfo.putSignAndExtraData(ServiceInfo.getServerPublicParams());
        AccountHttpHelper.getInstance().post("/union/service_info", params, new UnionCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                FeedbackInfo feedbackInfo = new FeedbackInfo();
                // optJSONArray gives null for a missing or non-array key, and toList turns that
                // into an empty list, so the stored lists are never null.
                feedbackInfo.setQq(toList(data.optJSONArray("qq")));
                feedbackInfo.setTel(toList(data.optJSONArray("tel")));
                feedbackInfo.setTime_range(data.optString("time_range"));
                SdkServiceInfoManager.getInstance().setFeedbackInfo(feedbackInfo);
                // init never calls callBack.onFailure: a failed load still answers
                // onSuccess(false), so the game can always go on.
                callBack.onSuccess(true);
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.d("service info not loaded: " + msg);
                callBack.onSuccess(false);
            }
        });
    }

    /**
     * Copies the array's items as strings in order; a null array gives an empty list, not null.
     */
    private static List<String> toList(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /**
     * Opens the login screens: the saved-account screen when UserDao holds a current account, else
     * the main one. A login there keeps the user in UserManager and tells callBack; then the user is
     * asked to bind a phone (unless one is bound or the reminder was switched off) or else to
     * certify. Failures are shown as a toast and told to callBack while the screen stays open.
     * Logouts reach accountActionListener.
     */
    public void login(final Activity activity, final UnionCallBack<LoginResponse> callBack,
                      IAccountActionListener accountActionListener) {
        // Replaced on every call, so only the listener from the latest login hears a later logout.
        this.accountActionListener = accountActionListener;
        // The static callback is replaced on each login, so screens opened by an earlier login
        // report into the newest one's callBack.
        sLoginInnerCallback = new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                UnionUserInfo user = toUserInfo(response);
                UserManager.getInstance().setUserInfo(user);
                JrttUtil.setLogin(user.getUser_id());
                // The game is told before any bind-phone or certification screen opens, so it
                // never waits for them.
                callBack.onSuccess(response);
                // The reminder preference defaults to true, so a user with no phone is asked to
                // bind one unless the stored flag is false.
                if (TextUtils.isEmpty(user.getTel())
                        && PreferenceUtil.getBoolean(activity, "is_remind_bind_phone", true)) {
                    Intent intent = new Intent(activity, FragmentCommonContainerActivity.class);
                    // Type 14 selects the bind-phone screen; the token and id let it act for the
                    // user who just logged in.
                    intent.putExtra("type", 14);
                    intent.putExtra("access_token", user.getAccess_token());
                    intent.putExtra("user_id", user.getUser_id());
                    activity.startActivity(intent);
                } else {
                    // Passing a null callback keeps whatever certification callback was registered
                    // earlier.
                    onCertifyUser(activity, user, null, false);
                }
            }

            @Override
            public void onFailure(String msg) {
                // The toast and the failure report leave sLoginInnerCallback in place, so a retry
                // on the same screen reports through it again.
                UiUtil.showShortToastOnUiThread(activity, msg);
                callBack.onFailure(msg);
            }
        };
        // findPassword answers "" when there is no "cur" row, so a non-empty result means a
        // current account's name is stored and the saved-account screen (type 15) opens.
        if (!UserDao.getInstance(activity).findPassword(UserDao.CURRENT).isEmpty()) {
            InvokeUi.invokeFragmentCommonContainer(activity, 15);
        } else {
            InvokeUi.invokeMain(activity, null);
        }
    }

    /**
     * Copies the login response field by field into the user kept by UserManager.
     */
    private static UnionUserInfo toUserInfo(LoginResponse response) {
        UnionUserInfo user = new UnionUserInfo();
        user.setUser_id(response.getUser_id());
        user.setUser_name(response.getUser_name());
        user.setAccess_token(response.getAccess_token());
        user.setTel(response.getTel());
        user.setCertified(response.isCertified());
        user.setIdcard(response.getIdcard());
        user.setReal_name(response.getReal_name());
        return user;
    }

    /**
     * Opens certification (type 17, extras access_token, name and idcard) when user is not
     * certified. A non-null callBack becomes sCertifyResultCallback.
     *
     * @param fromBindPhone true when the bind-phone screen is being left
     */
    public void onCertifyUser(Activity activity, UnionUserInfo user, UnionCallBack callBack, boolean fromBindPhone) {
        // A null callBack leaves the earlier sCertifyResultCallback unchanged rather than clearing
        // it.
        if (callBack != null) {
            sCertifyResultCallback = callBack;
        }
        LogUtil.d("onCertifyUser fromBindPhone = " + fromBindPhone);
        // The callback is registered before this check, so it stays set even when no screen opens
        // for a null or already certified user.
        if (user == null || user.isCertified()) {
            return;
        }
        Intent intent = new Intent(activity, FragmentCommonContainerActivity.class);
        intent.putExtra("type", 17);
        intent.putExtra("access_token", user.getAccess_token());
        intent.putExtra("name", user.getReal_name());
        intent.putExtra("idcard", user.getIdcard());
        activity.startActivity(intent);
    }

    /**
     * Forgets the logged-in user and tells the logout listener given to login.
     */
    public void logout(Activity activity) {
        // With the user cleared, a later pay fails at once until the next login.
        UserManager.getInstance().setUserInfo(null);
        // The listener is null until a login has passed one, and then nothing is told.
        if (accountActionListener != null) {
            accountActionListener.onAccountLogout();
        }
    }

    /**
     * Posts the order for the logged-in user to the union server. A paid order is reported to
     * KsUtil and JrttUtil and answers its order id; an unpaid one fails. Answers on the main thread.
     */
    public void pay(Activity activity, final PayInfo payInfo, final UnionCallBack<String> callBack) {
        UnionUserInfo user = UserManager.getInstance().getUserInfo();
        // Without a login no request is sent; the caller gets a fixed failure message.
        if (user == null) {
            callBack.onFailure("请先登录");
            return;
        }
        // The public params come first, then the order fields; the sign is added last, after every
        // field is in the map.
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("access_token", user.getAccess_token());
        params.put("order_no", payInfo.getOrder_no());
        params.put("total_charge", payInfo.getTotal_charge());
        params.put("notify_url", payInfo.getNotify_url());
        params.put("product_id", payInfo.getProduct_id());
        params.put("product_name", payInfo.getProduct_name());
        params.put("product_amount", payInfo.getProduct_amount());
        params.put("product_desc", payInfo.getProduct_desc());
        params.put("role_id", payInfo.getRole_id());
        params.put("role_name", payInfo.getRole_name());
        params.put("server_id", payInfo.getServer_id());
        params.put("extend", payInfo.getExtend());
        params.put("pay_type", payInfo.getPay_type());
        params.put("currency_code", payInfo.getCurrency_code());
        params = ServiceInfo.putSignAndExtraData(params);
        AccountHttpHelper.getInstance().post("/union/pay/order", params, new UnionCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // optInt gives 0 when "paid" is missing or not a number, so such an answer counts
                // as unpaid.
                if (data.optInt("paid") == 1) {
                    // The charge is in fen, so a total_charge of 600 is reported as 6.0.
                    KsUtil.setPurchase(payInfo.getTotal_charge() / 100.0);
                    JrttUtil.setPurchase(payInfo);
                    callBack.onSuccess(data.optString("order_id"));
                } else {
                    callBack.onFailure("订单未支付");
                }
            }

            @Override
            public void onFailure(String msg) {
                // Request failures are passed to the game unchanged.
                callBack.onFailure(msg);
            }
        });
    }
}

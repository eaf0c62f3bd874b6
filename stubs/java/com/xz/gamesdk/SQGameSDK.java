/*
 * Stand-in for the SQ channel SDK (com.xz.gamesdk): its sign-in and billing service, played
 * locally. Sign-in takes a user derived from the device; billing answers unpaid unless a test has
 * called setPaid(true).
 */
package com.xz.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.text.TextUtils;

import com.xz.gamesdk.bean.GameParams;
import com.xz.gamesdk.bean.UserBean;
import com.xz.gamesdk.bean.UserExtraData;
import com.xz.gamesdk.config.Api;
import com.xz.gamesdk.plugin.IExtraRP;
import com.xz.gamesdk.ui.view.MyFloatView;
import com.xz.gamesdk.util.LogUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SQGameSDK {
    /** init: SQ_GAME_ID or SQ_GAME_KEY is missing from the manifest. */
    public static final int CODE_NOT_CONFIGURED = 1;
    /** login before a successful init. */
    public static final int CODE_NOT_INIT = 2;
    public static final int CODE_LOGIN_FAILED = 3;
    public static final int CODE_UNPAID = 4;

    private static final String RED_PACKET_PLUGIN = "com.xz.gamesdk.extra.rp.RedPacketPlugin";

    private static SQGameSDK instance;
    private static boolean paid;
    private static boolean loginFails;

    /** The signed-in user; null before a sign-in and after a logout. */
    public UserBean userBean;
    /** 1 when the game asks for real-name verification before a withdrawal. */
    public int needAuth = 0;

    private boolean inited;
    private LogoutListener logoutListener;
    private MyFloatView floatView;
    private final List<UserExtraData> submittedExtraData = new ArrayList<>();

    /** One result: onSuccess with the call's data (the token for a sign-in), or onFail. */
    public interface Callback {
        void onSuccess(String data);

        void onFail(int code, String msg);
    }

    public interface ExitCallback {
        /** 继续游戏 was chosen. */
        void onContinue();

        /** 退出 was chosen. */
        void onExit();
    }

    public interface LogoutListener {
        void onLogout();
    }

    public static synchronized SQGameSDK getInstance() {
        if (instance == null) {
            instance = new SQGameSDK();
        }
        return instance;
    }

    /** Test hook: whether pay answers paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Test hook: whether sign-ins fail. */
    public static void setLoginFails(boolean fails) {
        loginFails = fails;
    }

    /** Test hook: a fresh SDK (not inited, no user), unpaid, sign-ins succeeding. */
    public static synchronized void reset() {
        instance = null;
        paid = false;
        loginFails = false;
    }

    /** Reads the SQ settings and points config.Api at SQ_USER_DOMAIN. */
    static GameParams loadConfig(Context context) {
        GameParams params = GameParams.read(context);
        Api.USER_DOMAIN = params.userDomain;
        Api.VERIFY_BIND_ID = params.userDomain == null ? null : params.userDomain + "?ct=user&ac=verifyBindId";
        return params;
    }

    /** Succeeds when the manifest names the SQ game id and key, else fails with CODE_NOT_CONFIGURED. */
    public void init(Activity act, Callback callback) {
        GameParams params = loadConfig(act);
        if (TextUtils.isEmpty(params.gameId) || TextUtils.isEmpty(params.key)) {
            inited = false;
            callback.onFail(CODE_NOT_CONFIGURED, "SQ_GAME_ID or SQ_GAME_KEY is not configured");
            return;
        }
        inited = true;
        callback.onSuccess(params.gameId);
    }

    public void setLogoutListener(LogoutListener listener) {
        logoutListener = listener;
    }

    /**
     * Signs in the device's user with a fresh token, shows the float menu and hands it to the
     * red-packet plug-in when that is present. Runs on the activity's UI thread.
     */
    public void login(final Activity act, final Callback callback) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!inited) {
                    callback.onFail(CODE_NOT_INIT, "SDK未初始化");
                    return;
                }
                if (loginFails) {
                    callback.onFail(CODE_LOGIN_FAILED, "登录失败");
                    return;
                }
                UserBean user = new UserBean();
                user.uid = deviceUid(act);
                user.sdkToken = UUID.randomUUID().toString().replace("-", "");
                user.auth = false;
                userBean = user;
                showFloatView(act);
                LogUtils.d("login uid " + user.uid);
                callback.onSuccess(user.sdkToken);
            }
        });
    }

    /** Answers unpaid (CODE_UNPAID) unless a test called setPaid(true). */
    public void pay(Activity act, String orderId, int money, String productName, Callback callback) {
        LogUtils.d("pay " + orderId + " " + money + " " + productName);
        if (paid) {
            callback.onSuccess(orderId);
        } else {
            callback.onFail(CODE_UNPAID, "未支付");
        }
    }

    /** Clears the user, removes the float menu and tells the logout listener. */
    public void logout(Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userBean = null;
                if (floatView != null) {
                    floatView.hide();
                    floatView = null;
                }
                if (logoutListener != null) {
                    logoutListener.onLogout();
                }
            }
        });
    }

    /** Asks the player: 继续游戏 or 退出. */
    public void exit(final Activity act, final ExitCallback callback) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(act)
                        .setMessage("确定要退出游戏吗？")
                        .setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onContinue();
                            }
                        })
                        .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onExit();
                            }
                        })
                        .create().show();
            }
        });
    }

    /** Keeps the role data; tests read it with getSubmittedExtraData. */
    public void submitExtraData(UserExtraData extraData) {
        submittedExtraData.add(extraData);
        LogUtils.d("submitExtraData role " + extraData.roleId + " level " + extraData.roleLevel);
    }

    /** Every UserExtraData submitted to this instance, oldest first. */
    public List<UserExtraData> getSubmittedExtraData() {
        return submittedExtraData;
    }

    private void showFloatView(Activity act) {
        if (floatView != null) {
            floatView.hide();
        }
        floatView = new MyFloatView(act);
        floatView.show();
        IExtraRP plugin;
        try {
            plugin = (IExtraRP) Class.forName(RED_PACKET_PLUGIN).newInstance();
        } catch (ClassNotFoundException e) {
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        plugin.setViewClick(act, floatView.getView(), floatView);
    }

    /** The device's ANDROID_ID, or, when the device gives none, a value fixed by the app's package. */
    private static String deviceUid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        byte[] seed = context.getPackageName().getBytes(StandardCharsets.UTF_8);
        return UUID.nameUUIDFromBytes(seed).toString().replace("-", "").substring(0, 16);
    }
}

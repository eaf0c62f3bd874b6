/*
 * Implements the union channel by forwarding each ChannelAPI call to the UnionSDK singleton and
 * turning its UnionCallBack replies into IDispatcherCb codes. login hands the game's account
 * listener straight to UnionSDK, buy copies the order into a PayInfo, and exit builds its own
 * dialog instead of calling the SDK. Every failure carries its text as {"msg": ...} through
 * message, which the SQ channel reuses. onPause and onResume relay to KsUtil and JrttUtil; the
 * other lifecycle hooks do nothing.
 */
package com.zk.chameleon.channel.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.galratro.core.UnionSDK;
import com.galratro.core.common.bean.PayInfo;
import com.galratro.core.interfaces.UnionCallBack;
import com.galratro.core.server.login.LoginResponse;
import com.galratro.core.utils.JrttUtil;
import com.galratro.core.utils.KsUtil;
import com.zk.chameleon.channel.ChannelAPI;
import com.zk.chameleon.channel.IAccountActionListener;
import com.zk.chameleon.channel.IDispatcherCb;
import com.zk.chameleon.channel.JsonMaker;
import com.zk.chameleon.channel.ZKChannelUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ZK union account channel: login, pay and logout go through UnionSDK and its screens.
 * Result codes: 0 success; login and buy failures answer 1 with {"msg": ...}.
 */
public class GalraTroChanneAPI extends ChannelAPI {

    /**
     * Codes for login, buy and logout; exit answers the literal 0 and 1 instead.
     */
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_FAIL = 1;
    /** ZKChannelInterface reads 1008 as a failed init. */
    private static final int CODE_INIT_FAIL = 1008;

    /** {"msg": msg}, the data of a failure; the SQ channel uses it too. */
    static JSONObject message(String msg) {
        // Android's JSONObject drops a key whose value is null, so message("net") gives
        // {"msg":"net"} but message(null) gives {}; a String value under the fixed key "msg"
        // cannot make put throw, so the catch only logs.
        JSONObject json = new JSONObject();
        try {
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Starts UnionSDK (service info, media settings), then answers 0.
     */
    @Override
    public void init(Activity activity, final IDispatcherCb callback) {
        UnionSDK.getInstance().init(activity, new UnionCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean loaded) {
                // The Boolean is not read: any success answers 0 with null data.
                callback.onFinished(CODE_SUCCESS, null);
            }

            @Override
            public void onFailure(String msg) {
                // onFailure("net") answers (1008, {"msg":"net"}).
                callback.onFinished(CODE_INIT_FAIL, message(msg));
            }
        });
    }

    /**
     * Opens the union login screens. Success answers 0 with the authorize code; logouts reach
     * accountActionListener.
     */
    @Override
    public void login(Activity activity, final IDispatcherCb callback, IAccountActionListener accountActionListener) {
        // The listener goes to UnionSDK itself, so logouts reach the game directly, not through
        // callback.
        UnionSDK.getInstance().login(activity, new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                // Only the authorize code of the LoginResponse is passed on, through the same
                // JsonMaker.makeLoginResponse the SQ channel uses for its token, so the game reads
                // both logins alike.
                callback.onFinished(CODE_SUCCESS, JsonMaker.makeLoginResponse(response.getAuthorizeCode()));
            }

            @Override
            public void onFailure(String msg) {
                callback.onFinished(CODE_FAIL, message(msg));
            }
        }, accountActionListener);
    }

    /**
     * Sends the order to the union server; a paid order answers 0.
     */
    @Override
    public void buy(Activity activity, String outTradeNo, int totalCharge, String asyncCallbackUrl, String productId,
                    String productName, int productAmount, String productDesc, String roleId, String roleName,
                    String serverId, String extend, final IDispatcherCb callback) {
        // Copies the eleven buy arguments one for one into the SDK's snake_case PayInfo;
        // totalCharge and productAmount stay ints.
        PayInfo payInfo = new PayInfo();
        payInfo.setOrder_no(outTradeNo);
        payInfo.setTotal_charge(totalCharge);
        payInfo.setNotify_url(asyncCallbackUrl);
        payInfo.setProduct_id(productId);
        payInfo.setProduct_name(productName);
        payInfo.setProduct_amount(productAmount);
        payInfo.setProduct_desc(productDesc);
        payInfo.setRole_id(roleId);
        payInfo.setRole_name(roleName);
        payInfo.setServer_id(serverId);
        payInfo.setExtend(extend);
        UnionSDK.getInstance().pay(activity, payInfo, new UnionCallBack<String>() {
            @Override
            public void onSuccess(String orderId) {
                // The union order id is not handed on; the game gets 0 with null data, as from the
                // SQ channel.
                callback.onFinished(CODE_SUCCESS, null);
            }

            @Override
            public void onFailure(String msg) {
                callback.onFinished(CODE_FAIL, message(msg));
            }
        });
    }

    @Override
    public void logout(Activity activity, IDispatcherCb callback) {
        UnionSDK.getInstance().logout(activity);
        // Answers 0 as soon as UnionSDK.logout returns, without waiting for any reply from the
        // SDK.
        callback.onFinished(CODE_SUCCESS, null);
    }

    /**
     * Asks whether to leave: 继续游戏 answers 1, 退出 answers 0.
     */
    @Override
    public void exit(final Activity activity, final IDispatcherCb callback) {
        // The game may ask from its own thread; the dialog is built on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("确定要退出游戏吗？");
                // Not cancelable, so back or a tap outside cannot close it; the game's answer
                // comes only from one of the two buttons.
                builder.setCancelable(false);
                builder.setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 1 means the player stays; an AlertDialog button also closes the dialog.
                        callback.onFinished(1, null);
                    }
                });
                builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 0 tells the game to go ahead and leave.
                        callback.onFinished(0, null);
                    }
                });
                builder.create().show();
            }
        });
    }

    @Override
    public void onPause(Activity activity) {
        // Both helpers see every pause, in the same order as onResume relays resumes.
        KsUtil.onPause(activity);
        JrttUtil.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        KsUtil.onResume(activity);
        JrttUtil.onResume(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    /**
     * The union server's token needs no channel-side check.
     */
    @Override
    public boolean onLoginRsp(ZKChannelUserInfo userInfo) {
        return true;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }
}

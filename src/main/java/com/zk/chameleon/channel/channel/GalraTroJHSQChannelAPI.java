/*
 * Implements the SQ channel by forwarding each ChannelAPI call to the SQGameSDK singleton and
 * turning its Callback replies into IDispatcherCb codes, with failure text built by
 * GalraTroChanneAPI.message. init's failure code decides whether the caller keeps this channel or
 * moves to the union one. login sets the SDK's logout listener before it starts the login. buy
 * builds the SQ order from the order number, total and product name.
 */
package com.zk.chameleon.channel.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.xz.gamesdk.SQGameSDK;
import com.zk.chameleon.channel.ChannelAPI;
import com.zk.chameleon.channel.IAccountActionListener;
import com.zk.chameleon.channel.IDispatcherCb;
import com.zk.chameleon.channel.JsonMaker;
import com.zk.chameleon.channel.ZKChannelUserInfo;

/**
 * The default channel: forwards to the SQ channel SDK. Its init answers 1 when the SQ SDK is not
 * configured, so ZKChannelInterface falls back to GalraTroChanneAPI.
 */
public class GalraTroJHSQChannelAPI extends ChannelAPI {

    /** Result code for a failed login or an unpaid order (never 4, which means logout). */
    private static final int CODE_FAILED = 1;

    /**
     * 0 when the SQ SDK starts, 1 when its game id or key is not configured, 1008 otherwise.
     */
    @Override
    public void init(Activity act, final IDispatcherCb callback) {
        SQGameSDK.getInstance().init(act, new SQGameSDK.Callback() {
            @Override
            public void onSuccess(String data) {
                // The data string is not read; success answers 0 with null data.
                callback.onFinished(0, null);
            }

            @Override
            public void onFail(int code, String msg) {
                // onFail(CODE_NOT_CONFIGURED, m) answers (1, {"msg": m}), the answer that moves
                // ZKChannelInterface to the union channel; any other code answers (1008, {"msg":
                // m}), a failed init.
                callback.onFinished(code == SQGameSDK.CODE_NOT_CONFIGURED ? 1 : 1008, GalraTroChanneAPI.message(msg));
            }
        });
    }

    /**
     * 0 with the SQ token as the login code; a failure answers CODE_FAILED with the message. Logouts
     * raised by the SQ SDK reach accountActionListener.
     */
    @Override
    public void login(Activity act, final IDispatcherCb callback, final IAccountActionListener accountActionListener) {
        // Set before login is called, so the listener is in place whenever the SQ SDK raises a
        // logout.
        SQGameSDK.getInstance().setLogoutListener(new SQGameSDK.LogoutListener() {
            @Override
            public void onLogout() {
                // The SQ logout reaches the game's listener with no code or data.
                accountActionListener.onAccountLogout();
            }
        });
        SQGameSDK.getInstance().login(act, new SQGameSDK.Callback() {
            @Override
            public void onSuccess(String token) {
                // The SQ token goes through the same JsonMaker.makeLoginResponse as the union
                // authorize code.
                callback.onFinished(0, JsonMaker.makeLoginResponse(token));
            }

            @Override
            public void onFail(int code, String msg) {
                // The SQ failure code is dropped; only its message reaches the game, under
                // CODE_FAILED.
                callback.onFinished(CODE_FAILED, GalraTroChanneAPI.message(msg));
            }
        });
    }

    /** 0 when the SQ SDK reports the order paid, CODE_FAILED otherwise. */
    @Override
    public void buy(Activity act, String outTradeNo, int totalCharge, String asyncCallbackUrl, String productId, String productName, int productAmount, String productDesc, String roleId, String roleName, String serverId, String extend, final IDispatcherCb callback) {
        // The SQ order is made from outTradeNo, totalCharge and productName.
        SQGameSDK.getInstance().pay(act, outTradeNo, totalCharge, productName, new SQGameSDK.Callback() {
            @Override
            public void onSuccess(String orderId) {
                callback.onFinished(0, null);
            }

            @Override
            public void onFail(int code, String msg) {
                // Every SQ failure, whatever its code, answers CODE_FAILED with the message.
                callback.onFinished(CODE_FAILED, GalraTroChanneAPI.message(msg));
            }
        });
    }

    @Override
    public void logout(Activity act, IDispatcherCb callback) {
        SQGameSDK.getInstance().logout(act);
        // Answers 0 as soon as SQGameSDK.logout returns, as the union channel does.
        callback.onFinished(0, null);
    }

    /** The SQ exit dialog: 继续游戏 answers 1, 退出 answers 0. */
    @Override
    public void exit(Activity act, final IDispatcherCb callback) {
        // The SQ SDK shows the exit prompt itself; its continue and exit choices become 1 and 0,
        // the codes the union channel's dialog answers.
        SQGameSDK.getInstance().exit(act, new SQGameSDK.ExitCallback() {
            @Override
            public void onContinue() {
                callback.onFinished(1, null);
            }

            @Override
            public void onExit() {
                callback.onFinished(0, null);
            }
        });
    }

    @Override
    public boolean onLoginRsp(ZKChannelUserInfo userInfo) {
        // Every login response is accepted without a check, as on the union channel.
        return true;
    }

    // The SQ SDK has nothing to do for the activity lifecycle.

    @Override
    public void onPause(Activity act) {
    }

    @Override
    public void onResume(Activity act) {
    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onStop(Activity act) {
    }

    @Override
    public void onRestart(Activity act) {
    }

    @Override
    public void onDestroy(Activity act) {
    }

    @Override
    public void onNewIntent(Activity act, Intent intent) {
    }

    @Override
    public void onCreate(Activity act, Bundle savedInstanceState) {
    }
}

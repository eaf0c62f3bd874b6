/*
 * Abstract contract for a channel integration. Account and payment actions take the current
 * Activity and report their outcome through an IDispatcherCb callback. The on* methods receive the
 * host Activity's lifecycle and result events so an implementation can react to them.
 */
package com.welrilio.channel.sqchannel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zk.chameleon.channel.IAccountActionListener;
import com.zk.chameleon.channel.IDispatcherCb;
import com.zk.chameleon.channel.ZKChannelUserInfo;

public abstract class ChannelAPI {

    public abstract void init(Activity activity, IDispatcherCb callback);

    /**
     * Takes two listeners: the callback receives the login outcome, and the IAccountActionListener
     * is passed separately as the exit parameter.
     */
    public abstract void login(Activity activity, IDispatcherCb listener, IAccountActionListener exit);

    /**
     * The price is an int, while role, level, server and extra values all arrive as strings.
     */
    public abstract void buy(Activity activity, String orderID, int payType,
                    String itemId, String itemName, String itemDesc,int price, String roleID,
                    String roleName, String roleLevel, String serverId, String extra, IDispatcherCb callback );

    public abstract void exit(Activity activity, IDispatcherCb callback);

    public abstract void logout(Activity activity, IDispatcherCb callback);


    /**
     * Returns a boolean verdict on a login response user; the meaning of true is left to each
     * implementation.
     */
    public abstract boolean onLoginRsp(ZKChannelUserInfo user);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onCreate(Activity activity, Bundle savedInstanceState);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

}

/*
 * This is the contract a channel implementation fills in. Setup, login, purchase, logout and exit
 * report their results through IDispatcherCb, and each Activity lifecycle event is forwarded so
 * the implementation can react to it. ZKChannelInterface holds one instance and routes the game's
 * calls to it.
 */
package com.zk.chameleon.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class ChannelAPI {
	public abstract void init(Activity act, IDispatcherCb callback);

	public abstract void login(Activity act, IDispatcherCb callback, IAccountActionListener accountActionListener);

	/**
	 * The parameters arrive in the order ZKChannelInterface.buy passes them. The callback's code 0
	 * is read there as success and any other code as failure.
	 */
	public abstract void buy(Activity act, String outTradeNo, int totalCharge, String asyncCallbackUrl, String productId, String productName, int productAmount, String productDesc, String roleId, String roleName, String serverId, String extend, IDispatcherCb callback);

	public abstract void logout(Activity act, IDispatcherCb callback);

	public abstract void exit(Activity act, IDispatcherCb callback);

	public abstract void onPause(Activity act);

	public abstract void onResume(Activity act);

	public abstract void onActivityResult(Activity act, int requestCode, int resultCode, Intent data);
	
	public abstract void onStop(Activity act);
	
	public abstract void onRestart(Activity act);
	
	public abstract void onDestroy(Activity act);
	
	public abstract void onNewIntent(Activity act, Intent intent);
	
	/**
	 * Its boolean comes back unchanged from ZKChannelInterface.onLoginRsp.
	 */
	public abstract boolean onLoginRsp(ZKChannelUserInfo userInfo);

	public abstract void onCreate(Activity act, Bundle savedInstanceState);

	/**
	 * This is the only non-abstract member: an empty default, so an implementation overrides it
	 * only when it needs permission results.
	 */
	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults){}
}

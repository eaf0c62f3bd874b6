/*
 * Application subclass built on the channel proxy application that forwards every lifecycle
 * callback it overrides to the NaNoSDK singleton, passing itself as the application.
 */
package com.lanrinex.nanobox.zhangkunjuhe;

import android.content.Context;
import android.content.res.Configuration;

import com.lanrinex.nanobox.NaNoSDK;
import com.zk.chameleon.channel.ChannelProxyApplication;

public class NaNoApplication extends ChannelProxyApplication {
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Called after super, so the base context is already attached when the SDK receives it.
		NaNoSDK.getInstance().onAppAttachBaseContext(this, base);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		NaNoSDK.getInstance().onAppConfigurationChanged(this, newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		NaNoSDK.getInstance().onAppCreate(this);
	}

	@Override
	public void onTerminate() {
		// Only this callback skips super and just notifies the SDK.
		NaNoSDK.getInstance().onAppTerminate();
	}
}

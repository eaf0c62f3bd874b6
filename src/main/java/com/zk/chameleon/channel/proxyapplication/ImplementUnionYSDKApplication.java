/*
 * The same delegate pattern over a plain Application: each IApplicationListener method only calls
 * the matching Application method, so a proxy can drive attach, configuration change and create on
 * it.
 */
package com.zk.chameleon.channel.proxyapplication;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.zk.chameleon.channel.proxyapplication.interf.IApplicationListener;

public class ImplementUnionYSDKApplication extends Application implements IApplicationListener{

    @Override
    public void onProxyAttachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onProxyCreate() {
        super.onCreate();
    }
}

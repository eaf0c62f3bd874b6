/*
 * An application delegate that exposes UnionApplication's lifecycle methods through
 * IApplicationListener, so a proxy can attach it to a base context, pass on configuration changes
 * and run its onCreate; each method only calls the matching superclass method.
 */
package com.zk.chameleon.channel.proxyapplication;

import android.content.Context;
import android.content.res.Configuration;

import com.galratro.core.UnionApplication;
import com.zk.chameleon.channel.proxyapplication.interf.IApplicationListener;

public class ImplementUnionSDKApplication extends UnionApplication implements IApplicationListener {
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

/*
 * Three hooks matching Application's attachBaseContext, onConfigurationChanged and onCreate, for
 * ChannelProxyApplication's delegate to implement.
 */
package com.zk.chameleon.channel.proxyapplication.interf;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The application lifecycle that ChannelProxyApplication hands to its delegate.
 */
public interface IApplicationListener {
    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyCreate();
}

/*
 * This Application class first initialises JLibrary while its base context is attached. It then
 * loads a delegate IApplicationListener by reflection and forwards attach, configuration-change
 * and create events to it when loading worked. After the delegate's onProxyCreate, onCreate
 * installs the channel implementation through ZKChannelInterface.loadChannelImp, so the channel is
 * set before any activity starts.
 */
package com.zk.chameleon.channel;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.zk.chameleon.channel.proxyapplication.interf.IApplicationListener;
import com.welrilio.channel.sqchannel.ZKSQChannelApplication;

public class ChannelProxyApplication extends ZKSQChannelApplication {

    private IApplicationListener listener;

    /**
     * Loads the delegate by a fixed class name through its no-argument constructor. If the class
     * is missing or cannot be constructed, it prints the trace and returns null, which is why each
     * forwarding method checks listener for null.
     */
    private IApplicationListener initProxyApplication() {
        try {
            Class<?> delegateClass = Class.forName("com.zk.chameleon.channel.proxyapplication.ImplementApplication");
            return ( IApplicationListener)delegateClass.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void attachBaseContext(Context base) {
        try {
            // JLibrary.InitEntry runs before super.attachBaseContext. Any Throwable from these
            // steps is rethrown unchanged, so a failure here stops the application from starting.
            JLibrary.InitEntry(base);
            super.attachBaseContext(base);
            listener = initProxyApplication();
            if (listener != null){
                listener.onProxyAttachBaseContext(base);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (listener != null){
            listener.onProxyConfigurationChanged(configuration);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (listener != null){
            listener.onProxyCreate();
        }
        // Runs after the delegate's onProxyCreate. It sets the channel that
        // ZKChannelInterface.init later starts.
        ZKChannelInterface.loadChannelImp();
        Log.d("UnionYSDK", "on create in application ");
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

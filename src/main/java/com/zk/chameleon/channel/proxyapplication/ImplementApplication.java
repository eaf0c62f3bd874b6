/*
 * An Application that forwards its attach, configuration-change and create events to two delegate
 * applications created by reflection. onProxyAttachBaseContext creates both delegates, so it must
 * run before the other two calls; until then both fields are null and later calls reach only this
 * object's own Application methods. Each call first runs the matching Application method on this
 * object, then the Union SDK delegate, then the YSDK delegate.
 */
package com.zk.chameleon.channel.proxyapplication;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.zk.chameleon.channel.proxyapplication.interf.IApplicationListener;

public class ImplementApplication extends Application implements IApplicationListener {

    /**
     * Null when the class could not be loaded or instantiated; every forwarding call checks for
     * null and skips that delegate.
     */
    private ImplementUnionSDKApplication implementUnionSDKApplication;
    private ImplementUnionYSDKApplication implementUnionYSDKApplication;

    // 通过反射创建，失败时返回 null
    private ImplementUnionSDKApplication initImplementUnionSDKApplication(){
        try {
            // The class is loaded by its full name; any of the three caught exceptions is printed
            // and leads to the null return below.
            return (ImplementUnionSDKApplication) Class.forName("com.zk.chameleon.channel.proxyapplication.ImplementUnionSDKApplication").newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }
    private ImplementUnionYSDKApplication initImplementUnionYSDKApplication(){
        try {
            return (ImplementUnionYSDKApplication) Class.forName("com.zk.chameleon.channel.proxyapplication.ImplementUnionYSDKApplication").newInstance();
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
    public void onProxyAttachBaseContext(Context base) {
        // Attaches this application first, then creates the delegates and gives each the same base
        // context.
        super.attachBaseContext(base);

        implementUnionSDKApplication = initImplementUnionSDKApplication();
        implementUnionYSDKApplication = initImplementUnionYSDKApplication();

        if(implementUnionSDKApplication != null){
            implementUnionSDKApplication.onProxyAttachBaseContext(base);
        }
        if (implementUnionYSDKApplication != null){
            implementUnionYSDKApplication.onProxyAttachBaseContext(base);

        }
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(implementUnionSDKApplication != null){
            implementUnionSDKApplication.onProxyConfigurationChanged(newConfig);
        }
        if (implementUnionYSDKApplication != null){
            implementUnionYSDKApplication.onProxyConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onProxyCreate() {
        super.onCreate();
        if(implementUnionSDKApplication != null){
            implementUnionSDKApplication.onProxyCreate();
        }
        if (implementUnionYSDKApplication != null){
            implementUnionYSDKApplication.onProxyCreate();
        }
    }
}

/*
 * A lazily created singleton that keeps one PermissionUtil per sdk key in a static map. Each one
 * is built with the given listener and either the NEVERPASS strategy or a strategy the caller
 * picks. The NEVERPASS variant also registers the same request with the core ZKPermissionManager
 * of the same name.
 */
package com.zk.chameleon.channel;

import android.content.Context;

import com.welrilio.permission.AbsPermissionListener;
import com.welrilio.permission.PermissionUtil;
import com.welrilio.permission.RequestStrategy;

import java.util.HashMap;

public class ZKPermissionManager {
    private Context context;
    private static ZKPermissionManager manager;
    private static HashMap<String, PermissionUtil> permissionMap;
    private ZKPermissionManager(){

    }
    /**
     * The map and the instance are created together, once, under the class lock. permissionMap
     * exists only after this has run, so instance methods are reached through getSingleInstance.
     */
    public static ZKPermissionManager getSingleInstance(){
        if(manager == null){
            synchronized (ZKPermissionManager.class){
                if(manager == null){
                    permissionMap = new HashMap<>();
                    manager = new ZKPermissionManager();
                }
            }
        }
        return manager;
    }
    /**
     * Replaces any entry already stored under the same sdk key. A failure in the core manager is
     * printed and ignored, and the local entry stays.
     */
    public void createPermission(String sdk, Context context, AbsPermissionListener listener){
        PermissionUtil mPermissionUtil = new PermissionUtil.Builder()
                .strategy(RequestStrategy.NEVERPASS)
                .with(context)
                .setListener(listener)
                .build();
        permissionMap.put(sdk, mPermissionUtil);
        try {
            com.galratro.core.permission.ZKPermissionManager.getSingleInstance().createPermission(sdk, context, listener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Unlike the overload above, this stores the request only locally and does not register it
     * with the core manager.
     */
    public void createPermission(String sdk, Context context, AbsPermissionListener listener, RequestStrategy strategy){
        PermissionUtil mPermissionUtil = new PermissionUtil.Builder()
                .strategy(strategy)
                .with(context)
                .setListener(listener)
                .build();
        permissionMap.put(sdk, mPermissionUtil);
    }
    public PermissionUtil getPermissiom(String sdk){
        // Returns null for an sdk key that was never registered.
        return permissionMap.get(sdk);
    }
}

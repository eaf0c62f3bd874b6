/*
 * Keeps one shared, lazily created registry that maps string keys to PermissionUtil objects, each
 * built from a context and a listener. Callers get the instance, register a key with
 * createPermission and later look it up with getPermissiom.
 */
package com.galratro.core.permission;

import android.content.Context;

import com.welrilio.permission.AbsPermissionListener;
import com.welrilio.permission.PermissionUtil;

import java.util.HashMap;

public class ZKPermissionManager {

    private Context context;

    /**
     * permissionMap is created together with the instance, so the instance methods need
     * getSingleInstance to have run first.
     */
    private static ZKPermissionManager manager;
    private static HashMap<String, PermissionUtil> permissionMap;

    private ZKPermissionManager(){
    }

    /**
     * Uses double-checked locking, so the map and the instance are created only once even when
     * several threads call this on first use.
     */
    public static ZKPermissionManager getSingleInstance(){
        if(manager == null) {
            synchronized (ZKPermissionManager.class) {
                if (manager == null) {
                    permissionMap = new HashMap<>();
                    manager = new ZKPermissionManager();
                }
            }
        }
        return manager;
    }

    /**
     * A new PermissionUtil is built on every call, and reusing a key replaces the one stored
     * before.
     */
    public void createPermission(String key, Context context, AbsPermissionListener listener) {

        PermissionUtil permissionUtil = new PermissionUtil.Builder().with(context)
                .setListener(listener)
                .build();
        permissionMap.put(key, permissionUtil);
    }

    /**
     * Returns null for a key that was never registered.
     */
    public PermissionUtil getPermissiom(String key){
        return permissionMap.get(key);
    }
}

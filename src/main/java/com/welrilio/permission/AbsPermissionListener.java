/*
 * Abstract callback that a caller subclasses to hear, per request code, which permissions were
 * granted or denied and which were denied for good; only afterRequestProcess has a body, an empty
 * one, so overriding it is optional.
 */
package com.welrilio.permission;

import java.util.List;

/**
 * Receives the outcome of a permission request made through a PermissionUtil.
 */
public abstract class AbsPermissionListener {

    public abstract void onGrantedPermission(int requestCode, String permission);

    public abstract void onDeniedPermission(int requestCode, String permission);

    /**
     * The permissions were denied with "don't ask again".
     */
    public abstract void onDeniedPermissionAndDonAsk(List<String> permissions, int requestCode);

    /**
     * Called once a request has been handled; does nothing unless overridden.
     */
    public void afterRequestProcess(int requestCode) {
    }
}

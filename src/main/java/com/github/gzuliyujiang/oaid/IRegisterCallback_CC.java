/*
 * Static default bodies for IRegisterCallback: the three-argument onComplete is a no-op, and the
 * one-argument form forwards an empty string and null.
 */
package com.github.gzuliyujiang.oaid;

public final class IRegisterCallback_CC {
    public static void $default$onComplete(IRegisterCallback callback, String oaid, Exception error) {
    }

    @Deprecated
    public static void $default$onComplete(IRegisterCallback callback) {
        callback.onComplete("", null);
    }
}

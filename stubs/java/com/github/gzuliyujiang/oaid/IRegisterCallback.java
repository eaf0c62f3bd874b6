/*
 * Stand-in for the OAID library's result callback (com.github.gzuliyujiang.oaid). Its default
 * bodies live in the first commit's IRegisterCallback_CC.
 */
package com.github.gzuliyujiang.oaid;

public interface IRegisterCallback {

    default void onComplete(String oaid, Exception error) {
        IRegisterCallback_CC.$default$onComplete(this, oaid, error);
    }

    @Deprecated
    default void onComplete() {
        IRegisterCallback_CC.$default$onComplete(this);
    }
}

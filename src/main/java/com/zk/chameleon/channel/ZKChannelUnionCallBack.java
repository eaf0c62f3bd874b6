/*
 * Generic two-way callback: onSuccess carries a result of type T, onFailure a code and message.
 */
package com.zk.chameleon.channel;

/**
 * The game's result callback for one ZKChannelInterface call.
 */
public interface ZKChannelUnionCallBack<T> {
    void onSuccess(T t);

    void onFailure(int code, String msg);
}

/*
 * AccountHttpHelper calls exactly one of these once for each request.
 */
package com.galratro.core.interfaces;

/**
 * Result of one union SDK request: the data on success, a message to show on failure.
 */
public interface UnionCallBack<T> {
    void onSuccess(T t);

    void onFailure(String msg);
}

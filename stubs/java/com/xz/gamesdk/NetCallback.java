/*
 * Stand-in for the SQ channel SDK (com.xz.gamesdk): the result of one OkHttpUtils post.
 */
package com.xz.gamesdk;

import com.xz.gamesdk.bean.ResponseBean;

/**
 * Called on the main thread: onSuccess for a reply with state 1, onFail for state 0, onError for a
 * network or parse failure.
 */
public interface NetCallback {
    void onSuccess(ResponseBean response);

    void onFail(int code, String msg);

    void onError(Exception e);
}

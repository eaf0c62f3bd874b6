/*
 * Single-method callback; both channel logins hand one to their SDK for logouts.
 */
package com.zk.chameleon.channel;

/**
 * Told when the channel logs the account out on its own.
 */
public interface IAccountActionListener {
    void onAccountLogout();
}

/*
 * Holds one public constant, the log tag "ZKChannel".
 */
package com.zk.chameleon.channel;

public class Constants {
    public static final String TAG = "ZKChannel";
}

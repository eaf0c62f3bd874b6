/*
 * Stand-in for the SQ channel SDK (com.xz.gamesdk): the signed-in user.
 */
package com.xz.gamesdk.bean;

public class UserBean {
    public String uid;
    /** A fresh token for each sign-in. */
    public String sdkToken;
    /** True once the user is known to have passed real-name verification. */
    public boolean auth;
}

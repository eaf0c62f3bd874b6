/*
 * Stand-in for the SQ channel SDK (com.xz.gamesdk): its server addresses.
 */
package com.xz.gamesdk.config;

/**
 * Set from the manifest's SQ_USER_DOMAIN when the SQ settings are read (application start and
 * SQGameSDK.init).
 */
public class Api {
    public static String USER_DOMAIN;
    public static String VERIFY_BIND_ID;
}

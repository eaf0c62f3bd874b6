/*
 * Stand-in for the SQ channel SDK (com.xz.gamesdk): its switches.
 */
package com.xz.gamesdk.config;

public class Constant {
    /** When true, LogUtils writes to the log. */
    public static boolean IS_DEBUG = false;
}

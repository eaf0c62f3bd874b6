/*
 * Choices for PermissionUtil.Builder.strategy; the builder starts at DEFAULT.
 */
package com.welrilio.permission;

/**
 * How a PermissionUtil treats denied permissions. DEFAULT is used when none is set.
 */
public enum RequestStrategy {
    DEFAULT,
    NEVERPASS
}

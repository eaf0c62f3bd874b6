/*
 * Process-wide holder of the logged-in union user, created lazily. The account code reads it to
 * patch that user after a bind or a certification. getUserInfo returns the stored reference
 * itself, so such changes show to every reader.
 */
package com.galratro.core.usercenter;

import com.galratro.core.common.bean.UnionUserInfo;

/**
 * Holds the logged-in union user: set by UnionSDK on a login, cleared on a logout.
 */
public class UserManager {

    private static UserManager instance;

    private UnionUserInfo userInfo;

    private UserManager() {
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * The logged-in user, or null before a login and after a logout.
     */
    public UnionUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UnionUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}

/*
 * Mutable holder for a logged-in user's access token, id, account name and VIP flag, passed to
 * ChannelAPI.onLoginRsp. Its fields stay null or false until set.
 */
package com.zk.chameleon.channel;

public class ZKChannelUserInfo {
    private String mAccesstoken;
    private String mUserId;
    private String mUserAccount;
    
    /**
     * A key-name constant only; no field or method of this class uses it.
     */
    public static final String SESSION_ID = "session_id";
    private boolean isVip;
    
    public String getAccesstoken() {
        return mAccesstoken;
    }
    
    public String getUserAccount() {
        return mUserAccount;
    }
    
    public String getUserId() {
        return mUserId;
    }
    
    public boolean isVip() {
        return isVip;
    }
    
    public void setAccesstoken(String pAccesstoken) {
        mAccesstoken = pAccesstoken;
    }
    
    public void setUserAccount(String pUserAccount) {
        mUserAccount = pUserAccount;
    }
    
    public void setUserId(String pUserId) {
        mUserId = pUserId;
    }
    
    public void setVip(boolean pIsVip) {
        isVip = pIsVip;
    }
    
}

/*
 * Carries one account-screen request, filled through setters; UserDao also builds these to list
 * saved accounts, setting only the account and password.
 */
package com.galratro.core.common.bean;

import java.io.Serializable;

/**
 * What an account screen sends with one request: account and password, phone number and its code,
 * a new password, the logged-in user's token and id, and the event a code is asked for. Every field
 * starts as "", never null.
 */
public class UserInfo implements Serializable {

    /**
     * Fixed so that serialized copies stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each field starts as "", so a request built without a setter never sends null.
     */
    private String userAccount = "";
    private String password = "";
    private String newPassword = "";
    private String telNum = "";
    private String verifyCode = "";
    private String token = "";
    private String uid = "";
    /**
     * Left empty for requests that do not ask for a code.
     */
    private String unionEvent = "";

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getTelNum() {
        return telNum;
    }

    public void setTelNum(String telNum) {
        this.telNum = telNum;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUnionEvent() {
        return unionEvent;
    }

    public void setUnionEvent(String unionEvent) {
        this.unionEvent = unionEvent;
    }
}

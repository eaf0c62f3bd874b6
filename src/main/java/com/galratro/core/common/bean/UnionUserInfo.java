/*
 * Holds the user copied from the login response by UnionSDK and kept in UserManager. Its fields
 * decide what follows a login: an empty tel leads to the bind-phone screen, and certified false
 * leads to certification.
 */
package com.galratro.core.common.bean;

/**
 * The logged-in union user as the server describes it at login.
 */
public class UnionUserInfo {

    /**
     * The strings start as "", so a user whose setters were never called still has empty, non-null
     * fields.
     */
    private String user_id = "";
    private String user_name = "";
    private String access_token = "";
    private String tel = "";
    private String idcard = "";
    private String real_name = "";
    /**
     * False until set, and a false value makes onCertifyUser open certification.
     */
    private boolean certified;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public boolean isCertified() {
        return certified;
    }

    public void setCertified(boolean certified) {
        this.certified = certified;
    }
}

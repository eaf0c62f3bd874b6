/*
 * Builds the parameter maps for the union SDK's account requests and posts them through
 * AccountHttpHelper. Each method starts from ServiceInfo's public params, adds its own fields, and
 * has the map signed by putSignAndExtraData just before posting, so every field must be in place
 * before that call. login also swaps the saved-account placeholder for the password UserDao holds,
 * and updates the saved accounts on success. bindTel and getUserCertifyInfo patch UserManager's
 * logged-in user before answering. Results arrive once, on the main thread, either as raw data or
 * as a value taken out of it.
 */
package com.galratro.core.server.account;

import android.content.Context;

import com.galratro.core.common.bean.ServiceInfo;
import com.galratro.core.common.bean.UnionUserInfo;
import com.galratro.core.common.bean.UserInfo;
import com.galratro.core.db.UserDao;
import com.galratro.core.httpServer.AccountHttpHelper;
import com.galratro.core.interfaces.UnionCallBack;
import com.galratro.core.server.login.LoginResponse;
import com.galratro.core.usercenter.UserManager;
import com.galratro.core.utils.UiUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The account requests of the union SDK's screens. Each request carries ServiceInfo's public params
 * and sign. Every callback runs on the main thread, so callers may touch their views.
 */
public class AccountManager {

    /**
     * The password the saved-account screens send: it stands for the password UserDao holds for
     * that account.
     */
    public static final String SAVED_PASSWORD = "★★★★★★";

    /**
     * Logs in by account and password, or by phone number and SMS code when userInfo carries a
     * number and code but no password. On success the account and its password are saved in
     * UserDao as the current account (a phone login only when a password was saved before). Either
     * way the caller's progress dialog is hidden first.
     *
     * @param loginType sent to the server as login_type (the screens send 1)
     */
    public void login(final Context context, UserInfo userInfo, int loginType,
                      final UnionCallBack<LoginResponse> callBack) {
        // The same UserDao is used again in the callback to read and store passwords.
        final UserDao userDao = UserDao.getInstance(context);
        // A phone login needs all three: an empty password plus both a number and a code. Any
        // typed password chooses the account login even when a number is also set; e.g. password
        // "" with tel and code filled gives byPhone true.
        final boolean byPhone = userInfo.getPassword().isEmpty() && !userInfo.getTelNum().isEmpty()
                && !userInfo.getVerifyCode().isEmpty();
        String password = userInfo.getPassword();
        // The placeholder is replaced by the stored password before sending, so the server never
        // receives the placeholder itself.
        if (SAVED_PASSWORD.equals(password)) {
            password = userDao.findPassword(userInfo.getUserAccount());
        }
        // A final copy lets the callback save exactly the password that was sent.
        final String loginPassword = password;

        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        if (byPhone) {
            params.put("login_tel", userInfo.getTelNum());
            params.put("verify_code", userInfo.getVerifyCode());
        } else {
            params.put("login_username", userInfo.getUserAccount());
            params.put("login_password", loginPassword);
        }
        params.put("login_type", loginType);
        // The sign is computed only after every field above is in place, and this call's result is
        // the map that gets sent.
        params = ServiceInfo.putSignAndExtraData(params);

        // Calls AccountHttpHelper.login directly rather than the private post, since params are
        // already signed here.
        AccountHttpHelper.getInstance().login(params, new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                // The name comes from the reply, not from the input, so a phone login is saved
                // under the account the server names.
                String account = response.getUnionUserAccount();
                // A phone login knows no password: it keeps the one saved before, and an account
                // without one is not saved, since quick login needs it.
                String password = byPhone ? userDao.findPassword(account) : loginPassword;
                // With an empty password nothing is saved, and the current account stays as it
                // was.
                if (!password.isEmpty()) {
                    userDao.save(account, password);
                    // CURRENT is written after the password, so the current account always has a
                    // stored password beside it.
                    userDao.save(UserDao.CURRENT, account);
                }
                // Already on the main thread here, so hideProgressDialog dismisses at once instead
                // of posting.
                UiUtil.hideProgressDialog(context);
                callBack.onSuccess(response);
            }

            @Override
            public void onFailure(String msg) {
                UiUtil.hideProgressDialog(context);
                callBack.onFailure(msg);
            }
        });
    }

    /**
     * Registers an account with userInfo's account and password.
     */
    public void register(UserInfo userInfo, UnionCallBack<JSONObject> callBack) {
        // Goes through the private post, which signs; unlike login, nothing is stored in UserDao
        // and no user is set.
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("login_username", userInfo.getUserAccount());
        params.put("login_password", userInfo.getPassword());
        post("/union/register", params, callBack);
    }

    /**
     * Registers an account bound to userInfo's phone number, checked by its SMS code
     * (event user_register).
     */
    public void registerByPhone(UserInfo userInfo, UnionCallBack<JSONObject> callBack) {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("login_username", userInfo.getUserAccount());
        params.put("login_password", userInfo.getPassword());
        params.put("tel", userInfo.getTelNum());
        params.put("verify_code", userInfo.getVerifyCode());
        post("/union/register/phone", params, callBack);
    }

    /**
     * Asks the server for a free account name and a password for one-key registration.
     */
    public void getRegisterInfo(final UnionCallBack<UserInfo> callBack) {
        // Only the public params are sent; the reply's user_name and password fill a new UserInfo,
        // each "" when absent.
        post("/union/register/info", ServiceInfo.getServerPublicParams(), new UnionCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUserAccount(data.optString("user_name"));
                userInfo.setPassword(data.optString("password"));
                callBack.onSuccess(userInfo);
            }

            @Override
            public void onFailure(String msg) {
                callBack.onFailure(msg);
            }
        });
    }

    /**
     * Has the server send an SMS code to tel for event (user_login, user_register, phone_bind,
     * forgot_password...).
     */
    public void requestVerifyCode(String tel, String event, UnionCallBack<JSONObject> callBack) {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("tel", tel);
        params.put("event", event);
        post("/union/sms/send", params, callBack);
    }

    /**
     * Same as requestVerifyCode(tel, event), with userInfo's number and union event.
     */
    public void requestVerifyCode(UserInfo userInfo, UnionCallBack<JSONObject> callBack) {
        // Delegates, so both overloads post the same two fields.
        requestVerifyCode(userInfo.getTelNum(), userInfo.getUnionEvent(), callBack);
    }

    /**
     * A code request for the logged-in user (userInfo's token): the unbind and rebind screens use it.
     */
    public void requestVerifyCodeDisBind(UserInfo userInfo, UnionCallBack<JSONObject> callBack) {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("tel", userInfo.getTelNum());
        params.put("event", userInfo.getUnionEvent());
        // Differs from requestVerifyCode only by the access_token field.
        params.put("access_token", userInfo.getToken());
        post("/union/sms/send", params, callBack);
    }

    /**
     * Binds userInfo's number (code of event phone_bind) to the user its token and uid name. The
     * logged-in user then carries the number.
     */
    public void bindTel(final UserInfo userInfo, final UnionCallBack<JSONObject> callBack) {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("user_name", userInfo.getUserAccount());
        params.put("tel", userInfo.getTelNum());
        params.put("verify_code", userInfo.getVerifyCode());
        params.put("access_token", userInfo.getToken());
        // The uid sent here is also what the success branch matches against.
        params.put("user_id", userInfo.getUid());
        post("/union/phone/bind", params, new UnionCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                UnionUserInfo user = UserManager.getInstance().getUserInfo();
                // The local user changes only when it is the one just bound, so a reply that
                // arrives after a logout or an account switch leaves the new user alone.
                if (user != null && user.getUser_id().equals(userInfo.getUid())) {
                    user.setTel(userInfo.getTelNum());
                }
                callBack.onSuccess(data);
            }

            @Override
            public void onFailure(String msg) {
                callBack.onFailure(msg);
            }
        });
    }

    /**
     * Proves the logged-in user owns the bound number (code of event phone_disbind). The proof the
     * server answers is what exBindTel takes.
     */
    public void disBindTel(UserInfo userInfo, final UnionCallBack<String> callBack) {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("tel", userInfo.getTelNum());
        params.put("verify_code", userInfo.getVerifyCode());
        params.put("access_token", userInfo.getToken());
        post("/union/phone/disbind", params, new UnionCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // Only proof is passed on; a missing proof gives "".
                callBack.onSuccess(data.optString("proof"));
            }

            @Override
            public void onFailure(String msg) {
                callBack.onFailure(msg);
            }
        });
    }

    /**
     * Replaces oldTel with userInfo's number (code of event phone_bind), given disBindTel's proof.
     */
    public void exBindTel(String oldTel, String proof, UserInfo userInfo, UnionCallBack<JSONObject> callBack) {
        // Unlike bindTel, this does not change the logged-in user's number, so callers must record
        // it themselves.
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("old_tel", oldTel);
        params.put("proof", proof);
        params.put("tel", userInfo.getTelNum());
        params.put("verify_code", userInfo.getVerifyCode());
        params.put("access_token", userInfo.getToken());
        post("/union/phone/exbind", params, callBack);
    }

    /**
     * Sets a new password for the account bound to userInfo's number (code of event forgot_password).
     */
    public void forgetPassword(UserInfo userInfo, UnionCallBack<JSONObject> callBack) {
        // No token is sent; the number and its code identify the account.
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("tel", userInfo.getTelNum());
        params.put("verify_code", userInfo.getVerifyCode());
        params.put("new_password", userInfo.getNewPassword());
        post("/union/password/forget", params, callBack);
    }

    /**
     * Certifies the user of accessToken with the name and idcard in certifyParams. The logged-in
     * user is then marked certified.
     */
    public void getUserCertifyInfo(String accessToken, HashMap<String, Object> certifyParams,
                                   final UnionCallBack<JSONObject> callBack) {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        // certifyParams go in first, so any access_token among them is overwritten by accessToken.
        params.putAll(certifyParams);
        params.put("access_token", accessToken);
        post("/union/certify", params, new UnionCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                UnionUserInfo user = UserManager.getInstance().getUserInfo();
                // The name and idcard come from the reply, not from what was sent, and each is ""
                // when absent.
                if (user != null) {
                    user.setCertified(true);
                    user.setReal_name(data.optString("real_name"));
                    user.setIdcard(data.optString("idcard"));
                }
                callBack.onSuccess(data);
            }

            @Override
            public void onFailure(String msg) {
                callBack.onFailure(msg);
            }
        });
    }

    /**
     * Signs params, posts them to path and answers on the main thread.
     */
    private static void post(String path, Map<String, Object> params, UnionCallBack<JSONObject> callBack) {
        // The one place these requests get signed; every method above except login posts through
        // it.
        AccountHttpHelper.getInstance().post(path, ServiceInfo.putSignAndExtraData(params), callBack);
    }
}

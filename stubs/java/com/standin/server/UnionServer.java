/*
 * Stand-in for the union account server and the media settings endpoint, on the StandInServer.
 * It keeps accounts with passwords and bound phones, SMS codes (sent to a log a test reads with
 * lastSmsCode), login tokens, certification, the customer service info and orders. Every request
 * must carry a valid sign (MD5 of the sorted k=v params joined with & plus the app's key).
 * Orders are answered unpaid unless a test calls setPaid(true). reset() restores the defaults.
 */
package com.standin.server;

import static com.standin.server.StandInServer.value;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class UnionServer {

    /** The games this server knows: app id to app key. */
    private static final Map<String, String> APP_KEYS = new HashMap<>();

    static {
        APP_KEYS.put("1001", "5d8e3f0a7b2c4e6f9a1b3c5d7e9f0a2b");
    }

    /** The Kuaishou settings the media endpoint hands out with sdk_tp. */
    private static final String KS_APP_ID = "90001";
    private static final String KS_APP_NAME = "zk8";

    private static class Account {
        String userId;
        String name;
        String password;
        String tel = "";
        boolean certified;
        String realName = "";
        String idcard = "";
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, Account> tokens = new HashMap<>();
    /** tel + "|" + event to the code waiting for use. */
    private static final Map<String, String> codes = new HashMap<>();
    /** tel to the last code sent there: the SMS log. */
    private static final Map<String, String> smsLog = new HashMap<>();
    /** disbind proof to user id + "|" + old tel. */
    private static final Map<String, String> proofs = new HashMap<>();
    private static int nextUserId;
    private static int nextOrderId;
    private static boolean paid;
    private static boolean refuseCertify;
    private static List<String> serviceQq;
    private static List<String> serviceTel;
    private static String serviceTimeRange;
    private static String sdkTp;
    private static int settingsState;
    private static boolean settingsError;

    static {
        reset();
    }

    static void register(StandInServer server) {
        server.route("/union/sms/send", signed(UnionServer::sendSms));
        server.route("/union/register", signed(UnionServer::register));
        server.route("/union/register/phone", signed(UnionServer::registerByPhone));
        server.route("/union/register/info", signed(UnionServer::registerInfo));
        server.route("/union/login", signed(UnionServer::login));
        server.route("/union/phone/bind", signed(UnionServer::bindPhone));
        server.route("/union/phone/disbind", signed(UnionServer::disbindPhone));
        server.route("/union/phone/exbind", signed(UnionServer::exbindPhone));
        server.route("/union/password/forget", signed(UnionServer::forgetPassword));
        server.route("/union/certify", signed(UnionServer::certify));
        server.route("/union/service_info", signed(UnionServer::serviceInfo));
        server.route("/union/pay/order", signed(UnionServer::payOrder));
        server.route("/settings/v1.1", UnionServer::settings);
    }

    // ---- test hooks ----

    public static synchronized void reset() {
        accounts.clear();
        tokens.clear();
        codes.clear();
        smsLog.clear();
        proofs.clear();
        nextUserId = 10001;
        nextOrderId = 1;
        paid = false;
        refuseCertify = false;
        serviceQq = new ArrayList<>(Arrays.asList("800000001"));
        serviceTel = new ArrayList<>(Arrays.asList("400-000-0000"));
        serviceTimeRange = "09:00-18:00";
        sdkTp = "";
        settingsState = 1;
        settingsError = false;
    }

    /** The last SMS code sent to tel, or null when none was. */
    public static synchronized String lastSmsCode(String tel) {
        return smsLog.get(tel);
    }

    /** Orders are answered paid only after setPaid(true). */
    public static synchronized void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Makes certification refuse every request. */
    public static synchronized void setRefuseCertify(boolean refuse) {
        refuseCertify = refuse;
    }

    public static synchronized void setServiceInfo(List<String> qq, List<String> tel, String timeRange) {
        serviceQq = new ArrayList<>(qq);
        serviceTel = new ArrayList<>(tel);
        serviceTimeRange = timeRange;
    }

    /** The media SDK type "/settings/v1.1" answers ("" by default, which starts nothing; null: state 1 with no data). */
    public static synchronized void setSdkTp(String type) {
        sdkTp = type;
    }

    /** The state "/settings/v1.1" answers (1 by default). */
    public static synchronized void setSettingsState(int state) {
        settingsState = state;
    }

    /** Makes "/settings/v1.1" answer HTTP 500. */
    public static synchronized void setSettingsError(boolean error) {
        settingsError = error;
    }

    /** Creates an account (tel may be ""); returns its user id. */
    public static synchronized String addAccount(String name, String password, String tel) {
        return createAccount(name, password, tel).userId;
    }

    /** The account's password, or null when there is no such account. */
    public static synchronized String passwordOf(String name) {
        Account account = accounts.get(name);
        return account == null ? null : account.password;
    }

    /** The account's bound phone ("" when none), or null when there is no such account. */
    public static synchronized String telOf(String name) {
        Account account = accounts.get(name);
        return account == null ? null : account.tel;
    }

    public static synchronized boolean isCertified(String name) {
        Account account = accounts.get(name);
        return account != null && account.certified;
    }

    // ---- routes ----

    /** Checks the sign, then runs the handler under the server's lock. */
    private static StandInServer.Handler signed(final StandInServer.Handler handler) {
        return params -> {
            synchronized (UnionServer.class) {
                String error = checkSign(params);
                if (error != null) {
                    return fail(error);
                }
                return handler.handle(params);
            }
        };
    }

    private static String checkSign(Map<String, String> params) {
        String key = APP_KEYS.get(params.get("app_id"));
        if (key == null) {
            return "未知的应用";
        }
        TreeMap<String, String> sorted = new TreeMap<>(params);
        sorted.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        sb.append(key);
        return StandInServer.md5(sb.toString()).equals(params.get("sign")) ? null : "签名错误";
    }

    private static String sendSms(Map<String, String> p) {
        String tel = value(p, "tel");
        String event = value(p, "event");
        if (!isTel(tel)) {
            return fail("手机号码不正确");
        }
        Account owner = byTel(tel);
        switch (event) {
            case "user_login":
            case "forgot_password":
                if (owner == null) {
                    return fail("该手机号未绑定账号");
                }
                break;
            case "user_register":
            case "phone_bind":
                if (owner != null) {
                    return fail("该手机号已绑定其他账号");
                }
                break;
            case "phone_disbind":
                Account user = tokens.get(value(p, "access_token"));
                if (user == null) {
                    return fail("登录已失效，请重新登录");
                }
                if (!tel.equals(user.tel)) {
                    return fail("与绑定的手机号不一致");
                }
                break;
            default:
                return fail("未知的验证码类型");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(tel + "|" + event, code);
        smsLog.put(tel, code);
        return StandInServer.reply(1, "验证码已发送", null);
    }

    private static String register(Map<String, String> p) {
        String name = value(p, "login_username");
        String password = value(p, "login_password");
        String error = checkNewAccount(name, password);
        if (error != null) {
            return fail(error);
        }
        return ok(accountData(createAccount(name, password, "")));
    }

    private static String registerByPhone(Map<String, String> p) {
        String name = value(p, "login_username");
        String password = value(p, "login_password");
        String tel = value(p, "tel");
        String error = checkNewAccount(name, password);
        if (error != null) {
            return fail(error);
        }
        String telError = checkNewTel(tel, "user_register", value(p, "verify_code"));
        if (telError != null) {
            return fail(telError);
        }
        return ok(accountData(createAccount(name, password, tel)));
    }

    /** A free account name and a password for one-key registration; nothing is created yet. */
    private static String registerInfo(Map<String, String> p) throws Exception {
        String name;
        do {
            name = "zk" + String.format("%08d", RANDOM.nextInt(100000000));
        } while (accounts.containsKey(name));
        StringBuilder password = new StringBuilder();
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        for (int i = 0; i < 8; i++) {
            password.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return ok(new JSONObject().put("user_name", name).put("password", password.toString()));
    }

    /** By login_username (a name or a bound phone) and login_password, or by login_tel and its code. */
    private static String login(Map<String, String> p) throws Exception {
        Account account;
        String tel = value(p, "login_tel");
        if (!tel.isEmpty()) {
            account = byTel(tel);
            if (account == null) {
                return fail("该手机号未注册");
            }
            if (!useCode(tel, "user_login", value(p, "verify_code"))) {
                return fail("验证码错误");
            }
        } else {
            String name = value(p, "login_username");
            account = accounts.get(name);
            if (account == null && isTel(name)) {
                account = byTel(name);
            }
            if (account == null) {
                return fail("账号不存在");
            }
            if (!account.password.equals(value(p, "login_password"))) {
                return fail("密码错误");
            }
        }
        String accessToken = randomHex(16);
        tokens.put(accessToken, account);
        JSONObject data = accountData(account)
                .put("authorize_code", randomHex(20))
                .put("access_token", accessToken)
                .put("tel", account.tel)
                .put("is_certified", account.certified ? 1 : 0)
                .put("real_name", account.realName)
                .put("idcard", account.idcard);
        return ok(data);
    }

    private static String bindPhone(Map<String, String> p) throws Exception {
        Account account = tokens.get(value(p, "access_token"));
        if (account == null) {
            return fail("登录已失效，请重新登录");
        }
        String userId = value(p, "user_id");
        if (!userId.isEmpty() && !userId.equals(account.userId)) {
            return fail("用户信息不一致");
        }
        if (!account.tel.isEmpty()) {
            return fail("该账号已绑定手机");
        }
        String tel = value(p, "tel");
        String telError = checkNewTel(tel, "phone_bind", value(p, "verify_code"));
        if (telError != null) {
            return fail(telError);
        }
        account.tel = tel;
        return ok(new JSONObject().put("tel", tel));
    }

    /** Checks the bound phone's code and answers a proof for exbind; the phone stays bound. */
    private static String disbindPhone(Map<String, String> p) throws Exception {
        Account account = tokens.get(value(p, "access_token"));
        if (account == null) {
            return fail("登录已失效，请重新登录");
        }
        String tel = value(p, "tel");
        if (account.tel.isEmpty() || !tel.equals(account.tel)) {
            return fail("与绑定的手机号不一致");
        }
        if (!useCode(tel, "phone_disbind", value(p, "verify_code"))) {
            return fail("验证码错误");
        }
        String proof = randomHex(16);
        proofs.put(proof, account.userId + "|" + tel);
        return ok(new JSONObject().put("proof", proof));
    }

    private static String exbindPhone(Map<String, String> p) throws Exception {
        Account account = tokens.get(value(p, "access_token"));
        if (account == null) {
            return fail("登录已失效，请重新登录");
        }
        String oldTel = value(p, "old_tel");
        String proof = value(p, "proof");
        if (!oldTel.equals(account.tel) || !(account.userId + "|" + oldTel).equals(proofs.get(proof))) {
            return fail("换绑凭证无效，请重新验证原手机号");
        }
        String tel = value(p, "tel");
        String telError = checkNewTel(tel, "phone_bind", value(p, "verify_code"));
        if (telError != null) {
            return fail(telError);
        }
        proofs.remove(proof);
        account.tel = tel;
        return ok(new JSONObject().put("tel", tel));
    }

    private static String forgetPassword(Map<String, String> p) throws Exception {
        String tel = value(p, "tel");
        Account account = byTel(tel);
        if (account == null) {
            return fail("该手机号未绑定账号");
        }
        String password = value(p, "new_password");
        if (password.length() < 6) {
            return fail("密码不能少于6位");
        }
        if (!useCode(tel, "forgot_password", value(p, "verify_code"))) {
            return fail("验证码错误");
        }
        account.password = password;
        return ok(accountData(account));
    }

    private static String certify(Map<String, String> p) throws Exception {
        Account account = tokens.get(value(p, "access_token"));
        if (account == null) {
            return fail("登录已失效，请重新登录");
        }
        String name = value(p, "name");
        String idcard = value(p, "idcard");
        if (name.isEmpty() || idcard.isEmpty()) {
            return fail("姓名和身份证号不能为空");
        }
        if (idcard.length() != 18) {
            return fail("身份证号码不正确");
        }
        if (refuseCertify) {
            return fail("实名认证失败，请核对信息");
        }
        account.certified = true;
        account.realName = name;
        account.idcard = idcard;
        return ok(new JSONObject().put("real_name", name).put("idcard", idcard));
    }

    private static String serviceInfo(Map<String, String> p) throws Exception {
        return ok(new JSONObject()
                .put("qq", new JSONArray(serviceQq))
                .put("tel", new JSONArray(serviceTel))
                .put("time_range", serviceTimeRange));
    }

    /** Records the order; it is paid only when a test set paid. */
    private static String payOrder(Map<String, String> p) throws Exception {
        if (tokens.get(value(p, "access_token")) == null) {
            return fail("登录已失效，请重新登录");
        }
        String orderId = "U" + (nextOrderId++);
        return ok(new JSONObject().put("order_id", orderId).put("paid", paid ? 1 : 0));
    }

    /** The media settings: which media SDK the app should start, and its settings. */
    private static String settings(Map<String, String> p) throws Exception {
        synchronized (UnionServer.class) {
            if (settingsError) {
                throw new IllegalStateException("settings unavailable");
            }
            String error = checkSign(p);
            if (error != null) {
                return fail(error);
            }
            if (settingsState != 1) {
                return StandInServer.reply(settingsState, "暂无媒体配置", null);
            }
            if (sdkTp == null) {
                return new JSONObject().put("state", 1).put("msg", "").toString();
            }
            return ok(new JSONObject()
                    .put("sdk_tp", sdkTp)
                    .put("app_id", KS_APP_ID)
                    .put("app_name", KS_APP_NAME)
                    .put("app_ch", value(p, "ad_id")));
        }
    }

    // ---- helpers ----

    private static String checkNewAccount(String name, String password) {
        if (name.isEmpty()) {
            return "请输入账号";
        }
        if (accounts.containsKey(name)) {
            return "账号已存在";
        }
        if (password.length() < 6) {
            return "密码不能少于6位";
        }
        return null;
    }

    /**
     * Why tel can't be bound anew with the code sent for event, or null when it can (the code is
     * then used up).
     */
    private static String checkNewTel(String tel, String event, String code) {
        if (!isTel(tel)) {
            return "手机号码不正确";
        }
        if (byTel(tel) != null) {
            return "该手机号已绑定其他账号";
        }
        if (!useCode(tel, event, code)) {
            return "验证码错误";
        }
        return null;
    }

    private static Account createAccount(String name, String password, String tel) {
        Account account = new Account();
        account.userId = String.valueOf(nextUserId++);
        account.name = name;
        account.password = password;
        account.tel = tel;
        accounts.put(name, account);
        return account;
    }

    private static JSONObject accountData(Account account) {
        try {
            return new JSONObject().put("user_id", account.userId).put("user_name", account.name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Account byTel(String tel) {
        for (Account account : accounts.values()) {
            if (!tel.isEmpty() && tel.equals(account.tel)) {
                return account;
            }
        }
        return null;
    }

    /** True when code is the one waiting for tel and event; a right code is used up. */
    private static boolean useCode(String tel, String event, String code) {
        String key = tel + "|" + event;
        if (code.isEmpty() || !code.equals(codes.get(key))) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    private static boolean isTel(String tel) {
        return tel.matches("1\\d{10}");
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) {
            hex.append(String.format("%02x", x & 0xff));
        }
        return hex.toString();
    }

    private static String ok(JSONObject data) {
        return StandInServer.reply(1, "ok", data);
    }

    private static String fail(String msg) {
        return StandInServer.reply(0, msg, null);
    }
}

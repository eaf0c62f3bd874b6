/*
 * Stand-in for the SQ channel's server: the red-packet endpoints (ct=hb) and the real-name check
 * (ct=user, ac=verifyBindId) under /sq/api.php. It holds one player's red-packet account.
 */
package com.standin.server;

import static com.standin.server.StandInServer.value;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SqServer {
    /** The game this server knows, and its key (the same pair as the manifest's SQ_GAME_ID/SQ_GAME_KEY). */
    static final String GAME_ID = "2001";
    static final String GAME_KEY = "c3a1f5e7b9d2c4e6a8b0d1f3e5a7c9b1";
    static final int PAGE_SIZE = 10;
    static final String RULE_TEXT = "红包规则：角色等级达到条件即可领取红包，余额达到最低提现金额后可提现到绑定的支付宝。";

    /** One red packet: claimable once the role's level reaches conditionValue. */
    private static class Packet {
        String remark;
        int moneyCents;
        String conditionType;
        String conditionValue;
        boolean got;
        /** Listed without its condition fields. */
        boolean bare;
    }

    // Amounts are kept in fen and sent as yuan text ("1.50").
    private static int balanceCents;
    private static int minCashCents;
    private static int maxCashCents;
    private static int hadCashCents;
    private static int cashingCents;
    private static int roleLevel;
    private static List<Packet> packets = new ArrayList<>();
    private static String alipayAccount;
    private static String alipayName;
    private static boolean showRule;
    private static String ruleUrl;
    private static boolean realAuth;

    static {
        reset();
    }

    /**
     * Balance 0, withdrawals from 1.00 to 5.00 yuan, nothing withdrawn, role level 10, 25 packets
     * (packet i asks for level 5*i and holds 0.50*i yuan), no Alipay account, rule shown, real-name
     * not verified.
     */
    public static synchronized void reset() {
        balanceCents = 0;
        minCashCents = 100;
        maxCashCents = 500;
        hadCashCents = 0;
        cashingCents = 0;
        roleLevel = 10;
        setListSize(25);
        alipayAccount = null;
        alipayName = null;
        showRule = true;
        ruleUrl = "http://127.0.0.1:" + StandInServer.port() + "/sq/rule";
        realAuth = false;
    }

    public static synchronized void setBalance(String yuan) {
        balanceCents = cents(yuan);
    }

    public static synchronized String getBalance() {
        return yuan(balanceCents);
    }

    public static synchronized void setHadCash(String yuan) {
        hadCashCents = cents(yuan);
    }

    /** The amount of withdrawals requested and not yet paid out. */
    public static synchronized String getCashing() {
        return yuan(cashingCents);
    }

    /** Replaces the packet list with n unclaimed packets (packet i: level 5*i, 0.50*i yuan). */
    public static synchronized void setListSize(int n) {
        packets = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            Packet packet = new Packet();
            packet.remark = "角色等级达到" + (5 * i) + "级";
            packet.moneyCents = 50 * i;
            packet.conditionType = "level";
            packet.conditionValue = String.valueOf(5 * i);
            packets.add(packet);
        }
    }

    /** Lists packet index (from 0) without condition_type and condition_value. */
    public static synchronized void setRowWithoutCondition(int index) {
        packets.get(index).bare = true;
    }

    public static synchronized void setRoleLevel(int level) {
        roleLevel = level;
    }

    /** Whether the player has passed real-name verification (verifyBindId's real_auth). */
    public static synchronized void setRealAuth(boolean verified) {
        realAuth = verified;
    }

    public static synchronized void setRule(boolean show, String url) {
        showRule = show;
        ruleUrl = url;
    }

    /** Binds an Alipay account, or unbinds with null. */
    public static synchronized void setAlipay(String account, String name) {
        alipayAccount = account;
        alipayName = name;
    }

    public static synchronized String getAlipayName() {
        return alipayName;
    }

    static void register(StandInServer server) {
        server.route("/sq/api.php?hb.balance", signed(SqServer::balance));
        server.route("/sq/api.php?hb.lists", signed(SqServer::lists));
        server.route("/sq/api.php?hb.getIt", signed(SqServer::getIt));
        server.route("/sq/api.php?hb.cash", signed(SqServer::cash));
        server.route("/sq/api.php?hb.bindAli", signed(SqServer::bindAli));
        server.route("/sq/api.php?user.verifyBindId", SqServer::verifyBindId);
        server.route("/sq/rule", params -> StandInServer.reply(1, RULE_TEXT, null));
    }

    private static synchronized String balance(Map<String, String> params) throws Exception {
        JSONObject data = new JSONObject();
        data.put("balance", yuan(balanceCents));
        data.put("role_id", value(params, "role_id"));
        data.put("role_name", "");
        data.put("level", String.valueOf(roleLevel));
        data.put("min_cash", yuan(minCashCents));
        data.put("max_cash", yuan(maxCashCents));
        data.put("had_cash", yuan(hadCashCents));
        data.put("is_cashing", yuan(cashingCents));
        data.put("is_bind", alipayAccount == null ? 0 : 1);
        data.put("bind_info", bindInfo());
        data.put("show_rule", showRule ? 1 : 0);
        data.put("rule_url", ruleUrl == null ? "" : ruleUrl);
        return StandInServer.reply(1, "ok", data);
    }

    private static synchronized String lists(Map<String, String> params) throws Exception {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(value(params, "page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        int pageTotal = Math.max(1, (packets.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, packets.size()); i++) {
            Packet packet = packets.get(i);
            JSONObject row = new JSONObject();
            row.put("remark", packet.remark);
            row.put("money", yuan(packet.moneyCents));
            row.put("is_get", packet.got ? "1" : "0");
            if (!packet.bare) {
                row.put("condition_type", packet.conditionType);
                row.put("condition_value", packet.conditionValue);
            }
            row.put("status", status(packet));
            list.put(row);
        }
        JSONObject data = new JSONObject();
        data.put("page", String.valueOf(page));
        data.put("page_total", String.valueOf(pageTotal));
        data.put("page_size", String.valueOf(PAGE_SIZE));
        data.put("list", list);
        return StandInServer.reply(1, "ok", data);
    }

    /** Claims the packet with the request's condition: its money goes to the balance. */
    private static synchronized String getIt(Map<String, String> params) throws Exception {
        Packet packet = null;
        for (Packet p : packets) {
            if (p.conditionType.equals(params.get("condition_type")) && p.conditionValue.equals(params.get("condition_value"))) {
                packet = p;
            }
        }
        if (packet == null) {
            return StandInServer.reply(0, "红包不存在", null);
        }
        JSONObject data = new JSONObject();
        int status = status(packet);
        if (status != 1) {
            data.put("is_get", 0);
            return StandInServer.reply(1, status == 2 ? "红包已领取" : "未达到领取条件", data);
        }
        packet.got = true;
        balanceCents += packet.moneyCents;
        data.put("is_get", 1);
        data.put("balance", yuan(balanceCents));
        return StandInServer.reply(1, "领取成功", data);
    }

    /** Starts a withdrawal (is_cash 1) when an account is bound and the amount fits. */
    private static synchronized String cash(Map<String, String> params) throws Exception {
        if (alipayAccount == null) {
            return StandInServer.reply(0, "请先绑定支付宝", null);
        }
        int money;
        try {
            money = cents(value(params, "money"));
        } catch (NumberFormatException | ArithmeticException e) {
            return StandInServer.reply(0, "提现金额错误", null);
        }
        JSONObject data = new JSONObject();
        if (money < minCashCents || money > maxCashCents) {
            data.put("is_cash", 0);
            return StandInServer.reply(1, "提现金额需在" + yuan(minCashCents) + "到" + yuan(maxCashCents) + "元之间", data);
        }
        if (money > balanceCents) {
            data.put("is_cash", 0);
            return StandInServer.reply(1, "余额不足", data);
        }
        balanceCents -= money;
        cashingCents += money;
        data.put("is_cash", 1);
        data.put("balance", yuan(balanceCents));
        return StandInServer.reply(1, "提现申请已提交", data);
    }

    private static synchronized String bindAli(Map<String, String> params) throws Exception {
        String account = value(params, "account");
        String name = value(params, "name");
        if (account.isEmpty() || name.isEmpty()) {
            return StandInServer.reply(0, "支付宝账号和真实姓名不能为空", null);
        }
        alipayAccount = account;
        alipayName = name;
        JSONObject data = new JSONObject();
        data.put("is_bind", 1);
        data.put("bind_info", bindInfo());
        return StandInServer.reply(1, "绑定成功", data);
    }

    /** Real-name state of the signed-in user; takes uid and token rather than a sign. */
    private static synchronized String verifyBindId(Map<String, String> params) throws Exception {
        if (value(params, "uid").isEmpty() || value(params, "token").isEmpty()) {
            return StandInServer.reply(0, "未登录", null);
        }
        JSONObject data = new JSONObject();
        data.put("real_auth", realAuth ? 1 : 0);
        return StandInServer.reply(1, "ok", data);
    }

    /**
     * Answers state 0 unless the request names this game and a uid and its sign is the MD5 (lowercase
     * hex) of the game key followed by the other form fields' values in key order.
     */
    private static StandInServer.Handler signed(final StandInServer.Handler handler) {
        return params -> {
            if (!GAME_ID.equals(params.get("game_id"))) {
                return StandInServer.reply(0, "game_id错误", null);
            }
            if (value(params, "uid").isEmpty()) {
                return StandInServer.reply(0, "未登录", null);
            }
            TreeMap<String, String> fields = new TreeMap<>(params);
            // ct and ac come from the URL's query; the client signs only the form.
            fields.remove("ct");
            fields.remove("ac");
            fields.remove("sign");
            StringBuilder signed = new StringBuilder(GAME_KEY);
            for (String value : fields.values()) {
                signed.append(value);
            }
            if (!StandInServer.md5(signed.toString()).equals(params.get("sign"))) {
                return StandInServer.reply(0, "签名错误", null);
            }
            return handler.handle(params);
        };
    }

    private static int status(Packet packet) {
        if (packet.got) {
            return 2;
        }
        return roleLevel >= Integer.parseInt(packet.conditionValue) ? 1 : 0;
    }

    private static String bindInfo() {
        return alipayAccount == null ? "" : "支付宝：" + alipayAccount + "（" + alipayName + "）";
    }

    private static int cents(String yuan) {
        return new BigDecimal(yuan.trim()).movePointRight(2).intValueExact();
    }

    private static String yuan(int cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }
}

/*
 * Holds one order as the game fills it; UnionSDK.pay copies each field into the signed request
 * under the same name. The string fields default to "", so an unset field is sent as an empty
 * value rather than the text "null" that the sign would build from a null.
 */
package com.galratro.core.common.bean;

/**
 * One order sent to the union server. Amounts are in fen (total_charge 600 is 6.00 yuan).
 */
public class PayInfo {

    /** The game's (cp's) order number. */
    private String order_no = "";
    /**
     * In fen: pay reports 600 to KsUtil as 6.0.
     */
    private int total_charge;
    private String notify_url = "";
    private String product_id = "";
    private String product_name = "";
    /**
     * Defaults to 0 when the game does not set it.
     */
    private int product_amount;
    private String product_desc = "";
    private String role_id = "";
    private String role_name = "";
    private String server_id = "";
    /**
     * Sent unchanged in the "extend" parameter of the order request.
     */
    private String extend = "";
    /**
     * Defaults to 0 and is sent as a number.
     */
    private int pay_type;
    /**
     * Sent as currency_code; it stays CNY unless the game sets another code.
     */
    private String currency_code = "CNY";

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getTotal_charge() {
        return total_charge;
    }

    public void setTotal_charge(int total_charge) {
        this.total_charge = total_charge;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public int getProduct_amount() {
        return product_amount;
    }

    public void setProduct_amount(int product_amount) {
        this.product_amount = product_amount;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }
}

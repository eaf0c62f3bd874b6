/*
 * Mutable bean for one order's eleven values, set and read through plain getters and setters that
 * check nothing. Its fields have the same names and order as the parameters of the channels' buy
 * method, so filling it and passing its values on is a one-for-one copy.
 */
package com.zk.chameleon.channel;

/**
 * One order as the game hands it to ZKChannelInterface.buy; amounts are ints (totalCharge in fen).
 */
public class ZKChannelPayInfo {
    /**
     * The game's own order number; the union channel sends it as order_no and the SQ channel
     * passes it to its pay call.
     */
    private String outTradeNo;
    /**
     * Order total as an int in fen, per the class comment, so 6.00 yuan is 600; the union channel
     * copies it to PayInfo's total_charge.
     */
    private int totalCharge;
    /**
     * Passed on as the union order's notify_url, where the server reports the result.
     */
    private String asyncCallbackUrl;
    private String productId;
    private String productName;
    /**
     * Count of the product, a separate int from totalCharge; the union channel sends it as
     * product_amount.
     */
    private int productAmount;
    private String productDesc;
    private String roleId;
    private String roleName;
    private String serverId;
    /**
     * Free-form value carried to PayInfo's extend on the union channel.
     */
    private String extend;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public int getTotalCharge() {
        return totalCharge;
    }

    public void setTotalCharge(int totalCharge) {
        this.totalCharge = totalCharge;
    }

    public String getAsyncCallbackUrl() {
        return asyncCallbackUrl;
    }

    public void setAsyncCallbackUrl(String asyncCallbackUrl) {
        this.asyncCallbackUrl = asyncCallbackUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductAmount() {
        return productAmount;
    }

    public void setProductAmount(int productAmount) {
        this.productAmount = productAmount;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}

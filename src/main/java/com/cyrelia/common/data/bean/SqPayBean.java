/*
 * Mutable holder for the payment details the game passes in. Every setter returns this so calls
 * chain, and toMapString gives a log line for the order.
 */
package com.cyrelia.common.data.bean;

/**
 * 研发传入的支付信息
 */
public class SqPayBean {
    /**
     * String fields stay null until they are set, and number fields stay 0.
     */
    private String orderId;
    private String productName;
    private String serverId;
    private String serverName;
    private String extend;
    /**
     * A long here, unlike the String role id in RoleInfoBean, so numeric ids pass without
     * conversion.
     */
    private long roleId;
    private String roleName;
    private String productDesc;
    private String productId;
    private String currencyName;
    private String time;
    /**
     * Stored as a float, so setMoney(6) prints as money=6.0 in toMapString.
     */
    private float money;
    /**
     * Kept and logged as given; nothing here reads or checks it.
     */
    private int radio;
    private int roleLevel;
    private String sign;

    public String getOrderId() {
        return orderId;
    }

    public SqPayBean setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public String getProductName() {
        return productName;
    }

    public SqPayBean setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public String getServerId() {
        return serverId;
    }

    public SqPayBean setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public SqPayBean setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public String getExtend() {
        return extend;
    }

    public SqPayBean setExtend(String extend) {
        this.extend = extend;
        return this;
    }

    public long getRoleId() {
        return roleId;
    }

    public SqPayBean setRoleId(long roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public SqPayBean setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public SqPayBean setProductDesc(String productDesc) {
        this.productDesc = productDesc;
        return this;
    }

    public String getProductId() {
        return productId;
    }

    public SqPayBean setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public SqPayBean setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
        return this;
    }

    public String getTime() {
        return time;
    }

    public SqPayBean setTime(String time) {
        this.time = time;
        return this;
    }

    public float getMoney() {
        return money;
    }

    public SqPayBean setMoney(float money) {
        this.money = money;
        return this;
    }

    public int getRadio() {
        return radio;
    }

    public SqPayBean setRadio(int radio) {
        this.radio = radio;
        return this;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public SqPayBean setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Stored as given, with no check against the other fields.
     */
    public SqPayBean setSign(String sign) {
        this.sign = sign;
        return this;
    }

    /**
     * 用于日志打印, 不含签名
     */
    public String toMapString() {
        // Leaves out productDesc as well as sign. With no fields set it prints orderId=null and
        // money=0.0.
        return "{orderId=" + orderId + ", productId=" + productId + ", productName=" + productName
                + ", money=" + money + ", currencyName=" + currencyName + ", radio=" + radio
                + ", serverId=" + serverId + ", serverName=" + serverName + ", roleId=" + roleId
                + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", time=" + time
                + ", extend=" + extend + "}";
    }
}

/*
 * Mutable order data used by the payment module, filled field by field by ModelConverter.convert.
 * toString prints only ids, amount and currency, so sign, extend and names stay out of logs.
 */
package com.cyrelia.iap.base;

/**
 * 支付模块使用的订单信息
 */
public class PayInfoModel {
    public String orderId;
    public String productId;
    public String productName;
    public String productDesc;
    public float money;
    public String currencyName;
    public int radio;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public int roleLevel;
    public String time;
    public String extend;
    public String sign;

    public String getExtend() {
        return extend;
    }

    @Override
    public String toString() {
        return "PayInfoModel{orderId=" + orderId + ", productId=" + productId + ", money=" + money
                + ", currencyName=" + currencyName + ", roleId=" + roleId + ", serverId=" + serverId + "}";
    }
}

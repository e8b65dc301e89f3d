/*
 * Copies an SqPayBean into a new PayInfoModel field by field. The bean must not be null, since
 * every value is read from it.
 */
package com.cyrelia.platform37.model;

import com.cyrelia.common.data.bean.SqPayBean;
import com.cyrelia.iap.base.PayInfoModel;

/**
 * 对外数据模型与内部模型的转换
 */
public class ModelConverter {

    private ModelConverter() {
    }

    public static PayInfoModel convert(SqPayBean bean) {
        PayInfoModel model = new PayInfoModel();
        model.orderId = bean.getOrderId();
        model.productId = bean.getProductId();
        model.productName = bean.getProductName();
        model.productDesc = bean.getProductDesc();
        model.money = bean.getMoney();
        model.currencyName = bean.getCurrencyName();
        model.radio = bean.getRadio();
        model.serverId = bean.getServerId();
        model.serverName = bean.getServerName();
        // roleId is the only field changed in type, turned into text with String.valueOf.
        model.roleId = String.valueOf(bean.getRoleId());
        model.roleName = bean.getRoleName();
        model.roleLevel = bean.getRoleLevel();
        model.time = bean.getTime();
        model.extend = bean.getExtend();
        model.sign = bean.getSign();
        return model;
    }
}

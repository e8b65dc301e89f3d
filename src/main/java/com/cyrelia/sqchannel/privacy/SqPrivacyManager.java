/*
 * Singleton whose init only logs, at debug level, the popup style from SqPrivacyConfigBean; it
 * applies nothing itself.
 */
package com.cyrelia.sqchannel.privacy;

import com.cyrelia.common.data.bean.SqPrivacyConfigBean;
import com.sq.sdk.tool.util.SqLogUtil;

/**
 * 隐私协议: 按激活下发的隐私配置处理
 */
public class SqPrivacyManager {
    private static final SqPrivacyManager sInstance = new SqPrivacyManager();

    public static SqPrivacyManager getInstance() {
        return sInstance;
    }

    public void init() {
        SqLogUtil.d("【Privacy】隐私协议配置: " + SqPrivacyConfigBean.getInstance().getPopupStyle());
    }
}

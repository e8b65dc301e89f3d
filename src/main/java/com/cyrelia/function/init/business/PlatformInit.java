/*
 * Runs the platform activation through MActiveHelper and passes its result on to an
 * SdkInitListener. A successful activation's SqUpdateConfigBean is kept in a static field that any
 * caller can read through getUpdateConfig.
 */
package com.cyrelia.function.init.business;

import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.bean.SqUpdateConfigBean;
import com.cyrelia.function.init.SdkInitListener;
import com.cyrelia.function.init.SqInitError;

/**
 * 平台激活(M层)
 */
public class PlatformInit {
    private static final String TAG = "【Init Platform】";
    /** 最近一次激活下发的版本更新配置, 没有下发时为 null */
    private static SqUpdateConfigBean sUpdateConfig;

    public static SqUpdateConfigBean getUpdateConfig() {
        return sUpdateConfig;
    }

    public void init(final SdkInitListener listener) {
        new MActiveHelper().active(new MActiveHelper.ActiveListener() {
            @Override
            public void onActiveSuccess(SqUpdateConfigBean version) {
                SqLogUtil.i(TAG + "平台激活成功, version=" + version);
                // The config is stored before onInitSuccess, so the listener can already read it.
                // A later success overwrites it, and a failure leaves the previous value in place.
                sUpdateConfig = version;
                listener.onInitSuccess();
            }

            @Override
            public void onActiveFail(SqInitError error) {
                SqLogUtil.e(TAG + "平台激活失败, " + error);
                listener.onInitFail(error);
            }
        });
    }
}

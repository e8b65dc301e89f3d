/*
 * Builds the Bundles handed to the game callbacks for errors, activation results and shares, using
 * the public key constants.
 */
package com.cyrelia.common.util;

import android.os.Bundle;

import com.cyrelia.common.data.bean.SqUpdateConfigBean;

/**
 * 给研发的回调数据
 */
public class SqBundleUtil {

    public static final String KEY_ERR_MSG = "errMsg";
    public static final String KEY_CODE = "code";
    public static final String KEY_ORIGIN_CODE = "originCode";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_IS_UPDATE = "isUpdate";
    public static final String KEY_UPDATE_TYPE = "updateType";

    /**
     * code is the SDK's code and originCode the underlying source's code, stored under separate
     * keys.
     */
    public static Bundle bundleError4Cp(String originMsg, int code, int originCode) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ERR_MSG, originMsg);
        bundle.putInt(KEY_CODE, code);
        bundle.putInt(KEY_ORIGIN_CODE, originCode);
        return bundle;
    }

    /**
     * 激活成功: 版本更新信息, 没有下发时为空
     */
    public static Bundle bundleInit4Cp(SqUpdateConfigBean update) {
        Bundle bundle = new Bundle();
        // With no update info the Bundle is empty, so readers see defaults for isUpdate and
        // updateType.
        if (update != null) {
            bundle.putBoolean(KEY_IS_UPDATE, update.isUpdate());
            bundle.putString(KEY_UPDATE_TYPE, update.getUpdateType());
        }
        return bundle;
    }

    public static Bundle bundleShare4Cp(String platform) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PLATFORM, platform);
        return bundle;
    }
}

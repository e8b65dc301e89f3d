package com.cyrelia.common.util;

import android.os.Bundle;

/**
 * 给研发的回调数据
 */
public class SqBundleUtil {

    public static final String KEY_ERR_MSG = "errMsg";
    public static final String KEY_CODE = "code";
    public static final String KEY_ORIGIN_CODE = "originCode";
    public static final String KEY_PLATFORM = "platform";

    public static Bundle bundleError4Cp(String originMsg, int code, int originCode) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ERR_MSG, originMsg);
        bundle.putInt(KEY_CODE, code);
        bundle.putInt(KEY_ORIGIN_CODE, originCode);
        return bundle;
    }

    public static Bundle bundleShare4Cp(String platform) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PLATFORM, platform);
        return bundle;
    }
}

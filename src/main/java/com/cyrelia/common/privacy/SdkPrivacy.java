/*
 * Eagerly created singleton holding consent flags, both set to true at construction; getConsentMap
 * hands out a fresh copy, so changes to it do not reach the stored flags.
 */
package com.cyrelia.common.privacy;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户对数据收集的同意状态, 传给统计SDK
 */
public class SdkPrivacy {
    private static final SdkPrivacy sInstance = new SdkPrivacy();
    private final Map<String, Boolean> mConsent = new HashMap<>();

    public static SdkPrivacy getInstance() {
        return sInstance;
    }

    private SdkPrivacy() {
        mConsent.put("analytics_storage", true);
        mConsent.put("ad_storage", true);
    }

    public Map<String, Boolean> getConsentMap() {
        return new HashMap<>(mConsent);
    }
}

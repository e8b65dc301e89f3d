/*
 * Singleton that reads age-appropriate switches from a JSON config and also fetches, caches and
 * filters an age-appropriate display config (icon, description, timing codes) from the server.
 * parse stores the three flags and, when enabled, prefetches through request, which replaces the
 * cached mConfig on every success. getCpConfig and getSdkFloatConfig serve the cached config or
 * request it. They then hand their callback either the real config or an empty one, depending on
 * whether its timing codes allow that use: canGiveCp looks for code 2 and shouldShowSdkFloat for
 * code 1.
 */
package com.cyrelia.common.data.bean;

import com.sqnetwork.voly.VolleyError;
import com.cyrelia.common.api.SqSimpleInternalCallback;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.sq.SqHttpCallback;
import com.cyrelia.common.net.sq.SqRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class SqAgeAppropriateBean {
    private static volatile SqAgeAppropriateBean sInstance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock stops two threads from each creating one.
     */
    public static SqAgeAppropriateBean getInstance() {
        if (sInstance == null) {
            synchronized (SqAgeAppropriateBean.class) {
                if (sInstance == null) {
                    sInstance = new SqAgeAppropriateBean();
                }
            }
        }
        return sInstance;
    }

    private boolean mEnable;
    private AgeAppropriateConfigBean mConfig;
    private boolean mEnableAgeVerification, mStoreAgeVerification;

    private SqAgeAppropriateBean() {}

    public void parse(JSONObject jo) {
        if (jo != null) {
            JSONObject aaJo = jo.optJSONObject("age_appropriate_config");
            if (aaJo != null) {
                mEnable = aaJo.optBoolean("enable", false);
                mEnableAgeVerification = aaJo.optBoolean("enable_age_verification", false);
                mStoreAgeVerification = aaJo.optBoolean("enable_store_age_verification", false);
            }
        }
        // Tests the stored field, not only this config, so if an earlier parse set mEnable and
        // this config lacks age_appropriate_config, the prefetch still runs; with no callback, the
        // result is only cached.
        if (mEnable) {
            request(null);
        }
    }

    /**
     * Posts to the age-appropriate URL. Every success replaces mConfig, even when a callback is
     * given. Failures leave mConfig as it was, so the getters request again if nothing was ever
     * cached, and with a null callback errors are dropped.
     */
    private void request(SqSimpleInternalCallback<AgeAppropriateConfigBean> callback) {
        SqRequest.of(UrlSqPlatform.URL_AGE_APPROPRIATE)
                .post(new SqHttpCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jo) {
                        JSONObject configJo = jo.optJSONObject("age_appropriate_config");
                        // A response without the config object is cached as an empty bean whose
                        // timing is null, so canGiveCp is true and shouldShowSdkFloat is false for
                        // it.
                        if (configJo == null) {
                            mConfig = new AgeAppropriateConfigBean();
                            if (callback != null) {
                                callback.onSuccess(mConfig);
                            }
                        } else {
                            String desc = configJo.optString("desc");
                            String icon = configJo.optString("icon");
                            int[] timing = null;
                            JSONArray timingJa = configJo.optJSONArray("timing");
                            // An absent or empty timing array leaves timing null rather than
                            // zero-length; non-integer entries become 0 through optInt, so [1,"x"]
                            // gives {1,0}.
                            if (timingJa != null && timingJa.length() > 0) {
                                timing = new int[timingJa.length()];
                                for (int i = 0; i < timingJa.length(); i++) {
                                    timing[i] = timingJa.optInt(i);
                                }
                            }
                            mConfig = new AgeAppropriateConfigBean(icon, desc, timing);
                            if (callback != null) callback.onSuccess(mConfig);
                        }
                    }

                    @Override
                    public void onServerError(int code, String msg) {
                        if (callback != null) callback.onFailed(code, msg);
                    }

                    @Override
                    public void onRequestError(int code, String msg, VolleyError error) {
                        // Transport errors report code -1 in place of the Volley code and keep
                        // only the message.
                        if (callback != null) callback.onFailed(-1, msg);
                    }
                });
    }

    /**
     * 给cp初始化时
     */
    public void getCpConfig(final SqSimpleInternalCallback<AgeAppropriateConfigBean> callback) {
        // The callback must be non-null. It receives the config, or a bean with all fields null
        // when canGiveCp rejects it: timing {1} gives the empty bean, {1,2} the full config. A
        // request is made even if parse never enabled the feature.
        if (mConfig != null) {
            if (mConfig.canGiveCp()) {
                callback.onSuccess(mConfig);
            } else {
                callback.onSuccess(new AgeAppropriateConfigBean());
            }
        }else {
            request(new SqSimpleInternalCallback<AgeAppropriateConfigBean>() {
                @Override
                public void onSuccess(AgeAppropriateConfigBean bean) {
                    if (bean.canGiveCp()) {
                        callback.onSuccess(bean);
                    } else {
                        callback.onSuccess(new AgeAppropriateConfigBean());
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    callback.onFailed(code, msg);
                }
            });
        }
    }
    /**
     * sdk中显示悬浮按钮时
     */
    public void getSdkFloatConfig(final SqSimpleInternalCallback<AgeAppropriateConfigBean> callback) {
        // Same flow as getCpConfig with shouldShowSdkFloat as the filter, so a config with null
        // timing gives the empty bean here but the full config to getCpConfig.
        if (mConfig != null) {
            if (mConfig.shouldShowSdkFloat()) {
                callback.onSuccess(mConfig);
            } else {
                callback.onSuccess(new AgeAppropriateConfigBean());
            }
        }else {
            request(new SqSimpleInternalCallback<AgeAppropriateConfigBean>() {
                @Override
                public void onSuccess(AgeAppropriateConfigBean bean) {
                    if (bean.shouldShowSdkFloat()) {
                        callback.onSuccess(bean);
                    } else {
                        callback.onSuccess(new AgeAppropriateConfigBean());
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    callback.onFailed(code, msg);
                }
            });
        }
    }


    /**
     * 开启年龄验证
     */
    public boolean getEnableAgeVerification() {
        return mEnableAgeVerification;
    }
    /**
     * 开启商店认证
     */
    public boolean getStoreAgeVerification() {
        return mStoreAgeVerification;
    }

    /**
     * Value holder with final fields; the no-argument form, with every field null, is what the
     * getters hand out when a use is not allowed.
     */
    public static class AgeAppropriateConfigBean {
        public final String icon, desc;
        public final int[] timing;

        public AgeAppropriateConfigBean() {
            this(null, null, null);
        }

        public AgeAppropriateConfigBean(String icon, String desc, int[] timing) {
            this.icon = icon;
            this.desc = desc;
            this.timing = timing;
        }

        /**
         * 当timing为null时，返回true
         */
        boolean canGiveCp() {
            if (timing == null) return true;
            for (int i : timing) {
                if (i == 2) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Unlike canGiveCp, a null timing means no: only an explicit 1 in the array allows the
         * float.
         */
        public boolean shouldShowSdkFloat() {
            if (timing == null) return false;
            for (int i : timing) {
                if (i == 1) {
                    return true;
                }
            }
            return false;
        }
    }
}

/*
 * Keeps a per-install device id. The first getDev call loads it from a private preferences file,
 * or generates a random one and saves it if none is stored, so later launches return the same
 * value. The singleton caches the id in memory, and getDev is synchronized so two concurrent first
 * calls cannot create two different ids.
 */
package com.cyrelia.common.data.disk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyrelia.common.util.SQContextWrapper;
import com.sq.sdk.tool.util.SqLogUtil;

import java.util.UUID;

/**
 * 设备信息: 设备id(dev, 保存在 SharedPreferences, 跨启动不变), afId
 */
public class DeviceInfo {

    private static final String SP_NAME = "sq_device_info";
    private static final String KEY_DEV = "dev";

    public interface DevCallback {
        void onDev(String dev);
    }

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile DeviceInfo sInstance;

    private String mDev;
    private String mAfId;

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        if (sInstance == null) {
            synchronized (DeviceInfo.class) {
                if (sInstance == null) {
                    sInstance = new DeviceInfo();
                }
            }
        }
        return sInstance;
    }

    public synchronized String getDev() {
        if (TextUtils.isEmpty(mDev)) {
            Context context = SQContextWrapper.getApplicationContext();
            if (context == null) {
                // Without an application context nothing is cached, so a later call tries the load
                // again.
                return "";
            }
            SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            mDev = sp.getString(KEY_DEV, null);
            if (TextUtils.isEmpty(mDev)) {
                // A random UUID with its four dashes removed, so the 36-character form becomes 32
                // hex characters.
                mDev = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString(KEY_DEV, mDev).apply();
                SqLogUtil.i("生成设备id: " + mDev);
            }
        }
        return mDev;
    }

    /**
     * 取(必要时生成)设备id后回调
     */
    public void refreshDev(DevCallback callback) {
        String dev = getDev();
        if (callback != null && !TextUtils.isEmpty(dev)) {
            callback.onDev(dev);
        }
    }

    public void setAfId(String afId) {
        mAfId = afId;
    }

    void refreshGaid() {
        SqLogUtil.d("gaid: 没有Google Play服务, 为空");
    }
}

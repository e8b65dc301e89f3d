/*
 * Holds process-wide SDK data: the app key, kept in memory and mirrored to preferences, and two
 * JSON asset files parsed into beans on first access. Asset reads go through readAsset, which
 * returns null on any failure. The sqconfig path substitutes an empty object, so its beans are
 * still built with defaults. The asset getters are synchronized and cache their bean; a null
 * multiconfig result is not cached, so later calls read that asset again.
 */
package com.cyrelia.common.data.external;

import android.content.Context;
import android.text.TextUtils;

import com.cyrelia.common.data.bean.MultiConfigBean;
import com.cyrelia.common.data.bean.SqInfoBean;
import com.cyrelia.common.data.bean.SqWanConfigBean;
import com.cyrelia.common.util.SQContextWrapper;
import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqLogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * SDK 公共数据: appKey(内存, 并存 SharedPreferences), assets/multiconfig, assets/sqconfig
 */
public class SqSdkCommonDataRam {

    private static final String SP_NAME = "sq_common_data";
    private static final String KEY_APP_KEY = "app_key";
    private static final String ASSET_MULTI_CONFIG = "multiconfig";
    private static final String ASSET_SQ_CONFIG = "sqconfig";

    private static volatile SqSdkCommonDataRam sInstance;

    private String mAppKey;
    private MultiConfigBean mMultiConfig;
    private SqWanConfigBean mWanConfig;
    private SqInfoBean mSqInfo;

    private SqSdkCommonDataRam() {
    }

    public static SqSdkCommonDataRam getInstance() {
        if (sInstance == null) {
            synchronized (SqSdkCommonDataRam.class) {
                if (sInstance == null) {
                    sInstance = new SqSdkCommonDataRam();
                }
            }
        }
        return sInstance;
    }

    public void saveAppKey(String appKey) {
        // Memory is updated before preferences, so getAppKey sees the new key at once in this
        // process.
        mAppKey = appKey;
        SpUtils.getInstance().putString(SP_NAME, KEY_APP_KEY, appKey);
    }

    public String getAppKey() {
        if (TextUtils.isEmpty(mAppKey)) {
            // An empty value in memory means the key is not loaded yet; it falls back to the
            // stored copy, or to an empty value if none was saved.
            mAppKey = SpUtils.getInstance().getString(SP_NAME, KEY_APP_KEY, "");
        }
        return mAppKey;
    }

    /**
     * assets/multiconfig 不存在或不是 json 时返回 null
     */
    public synchronized MultiConfigBean getMultiConfig() {
        if (mMultiConfig == null) {
            JSONObject jo = readAsset(ASSET_MULTI_CONFIG);
            mMultiConfig = jo == null ? null : MultiConfigBean.parse(jo);
        }
        return mMultiConfig;
    }

    /**
     * assets/sqconfig 的 gid, pid, refer; 文件不存在时为 gid 0, pid 0
     */
    public synchronized SqWanConfigBean getSqWanConfig() {
        if (mWanConfig == null) {
            // sqConfig never returns null, so a missing file still yields a bean with gid and pid
            // "0"; getSqInfo reads the same asset again on its own.
            mWanConfig = SqWanConfigBean.parse(sqConfig());
        }
        return mWanConfig;
    }

    /**
     * assets/sqconfig 的 sdk_version
     */
    public synchronized SqInfoBean getSqInfo() {
        if (mSqInfo == null) {
            mSqInfo = SqInfoBean.parse(sqConfig());
        }
        return mSqInfo;
    }

    private JSONObject sqConfig() {
        JSONObject jo = readAsset(ASSET_SQ_CONFIG);
        return jo == null ? new JSONObject() : jo;
    }

    private static JSONObject readAsset(String name) {
        Context context = SQContextWrapper.getApplicationContext();
        if (context == null) {
            SqLogUtil.e("读取assets/" + name + "失败: 没有Context");
            return null;
        }
        // try-with-resources closes the asset stream; a missing file, a read error and invalid
        // JSON all land in the catch and give null.
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            // Copies 1024-byte chunks until read returns no more bytes.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            SqLogUtil.e("读取assets/" + name + "失败: " + e);
            return null;
        }
    }
}

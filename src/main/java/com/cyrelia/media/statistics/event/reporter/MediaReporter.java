/*
 * Eager singleton that keeps only a per-install id in SharedPreferences. init, setCustomId and
 * setUserConsent only write to the log.
 */
package com.cyrelia.media.statistics.event.reporter;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.sq.sdk.tool.util.SqLogUtil;

import java.util.Map;
import java.util.UUID;

/**
 * 媒体归因统计: 本SDK不接入归因服务, 只保存本机的归因id, 其余只打印
 */
public class MediaReporter {
    private static final String TAG = "【Media】";
    private static final String SP_NAME = "sq_media_reporter";

    private static final MediaReporter sInstance = new MediaReporter();

    public static MediaReporter getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        SqLogUtil.d(TAG + "init");
    }

    /**
     * 本机的归因id, 首次生成后保存
     */
    public String getUniqueId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String id = sp.getString("unique_id", null);
        // The first call creates a random UUID and saves it with apply. Later calls read the saved
        // value back, so the id stays the same until app data is cleared.
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("unique_id", id).apply();
        }
        return id;
    }

    public void setCustomId(Context context, String customId) {
        SqLogUtil.d(TAG + "customId=" + customId);
    }

    public void setUserConsent(Map<String, Boolean> consent) {
        SqLogUtil.d(TAG + "consent=" + consent);
    }
}

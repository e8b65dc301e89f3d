/*
 * Turns caller-supplied data into Google Play Games PlayerGameEvent objects, records them, and
 * then asks for an immediate upload. reportEvent handles named events whose property map is
 * converted by addProperty. reportProgress handles the reserved "progressUpdate" event with a
 * single currentProgress value, and reportEvent rejects that name so progress goes only through
 * reportProgress. Validation failures and runtime exceptions become log messages through
 * notifyFailed, so no RuntimeException leaves the public methods and callers get no result back.
 * One lazily created instance is shared.
 */
package com.sq.hwsocial.platform.gamestats;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.games.GameStatsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.playergameevent.PlayerGameEvent;
import com.sq.sdk.tool.util.SqLogUtil;

import java.math.BigDecimal;
import java.util.Map;

public final class GoogleGameStats {

    private static final String TAG = "【GameStats】";
    private static final String EVENT_PROGRESS_UPDATE = "progressUpdate";
    private static final String PROPERTY_CURRENT_PROGRESS = "currentProgress";
    /**
     * volatile is required by the double-checked locking in getInstance.
     */
    private static volatile GoogleGameStats sInstance;

    public static GoogleGameStats getInstance() {
        if (sInstance == null) {
            synchronized (GoogleGameStats.class) {
                if (sInstance == null) {
                    sInstance = new GoogleGameStats();
                }
            }
        }
        return sInstance;
    }

    private GoogleGameStats() {
    }

    public void reportEvent(Activity activity, String eventName, Map<String, Object> properties) {
        SqLogUtil.d(TAG + "开始处理普通事件，eventName=" + eventName + ", properties=" + properties);
        // A null or empty name is rejected before any builder is created.
        if (TextUtils.isEmpty(eventName)) {
            notifyFailed("eventName不能为空");
            return;
        }
        if (EVENT_PROGRESS_UPDATE.equals(eventName)) {
            notifyFailed("progressUpdate请使用reportGameStatsProgress上报");
            return;
        }
        try {
            PlayerGameEvent.Builder builder = new PlayerGameEvent.Builder(eventName);
            // A null map produces an event with no properties.
            if (properties != null) {
                // The first invalid property throws out of the loop, so the whole event is dropped
                // rather than recorded partly.
                for (Map.Entry<String, Object> entry : properties.entrySet()) {
                    addProperty(builder, entry.getKey(), entry.getValue());
                }
            }
            record(activity, builder.build());
        } catch (IllegalArgumentException | IllegalStateException exception) {
            notifyFailed(exception.getMessage());
        } catch (RuntimeException exception) {
            notifyReportFailed(exception);
        }
    }

    public void reportProgress(Activity activity, Object currentProgress) {
        SqLogUtil.d(TAG + "开始处理进度事件，currentProgress=" + currentProgress);
        try {
            PlayerGameEvent.Builder builder = new PlayerGameEvent.Builder(EVENT_PROGRESS_UPDATE);
            if (currentProgress instanceof String) {
                // An empty string is rejected, while a value such as "3/10" is sent unchanged as a
                // string property.
                if (TextUtils.isEmpty((String) currentProgress)) {
                    notifyFailed(PROPERTY_CURRENT_PROGRESS + "不能为空");
                    return;
                }
                builder.addProperty(PROPERTY_CURRENT_PROGRESS, (String) currentProgress);
            } else if (currentProgress instanceof Byte
                    || currentProgress instanceof Short
                    || currentProgress instanceof Integer
                    || currentProgress instanceof Long) {
                // Integer boxes are widened to long, so Integer 7 is sent as 7L. Float and Double
                // go to the else branch, unlike in addProperty.
                builder.addProperty(PROPERTY_CURRENT_PROGRESS, ((Number) currentProgress).longValue());
            } else {
                // A null progress value also lands here, because instanceof is false for null.
                notifyFailed(PROPERTY_CURRENT_PROGRESS + "仅支持String和整数类型");
                return;
            }
            record(activity, builder.build());
        } catch (RuntimeException exception) {
            notifyReportFailed(exception);
        }
    }

    /**
     * Chooses the builder overload from the value's runtime type. BigDecimal becomes a double
     * through doubleValue. Other Number types such as BigInteger, and non-numbers such as
     * Character, throw and abort the event.
     */
    private void addProperty(PlayerGameEvent.Builder builder, String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("属性名不能为空");
        }
        if (value == null) {
            throw new IllegalArgumentException("属性值不能为空: " + key);
        }
        if (value instanceof String) {
            builder.addProperty(key, (String) value);
        } else if (value instanceof Boolean) {
            builder.addProperty(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Byte || value instanceof Short || value instanceof Integer || value instanceof Long) {
            builder.addProperty(key, ((Number) value).longValue());
        } else if (value instanceof Float || value instanceof Double || value instanceof BigDecimal) {
            builder.addProperty(key, ((Number) value).doubleValue());
        } else {
            throw new IllegalArgumentException("不支持的属性类型: " + key);
        }
    }

    /**
     * The event is recorded first so that it is pending when the upload is requested; an upload is
     * requested after every single event.
     */
    private void record(Activity activity, PlayerGameEvent event) {
        SqLogUtil.d(TAG + "获取GameStatsClient，eventName=" + event.getEventName() + ", properties=" + event.getEventProperties());
        GameStatsClient client = PlayGames.getGameStatsClient(activity);
        client.recordEvent(event);
        SqLogUtil.d(TAG + "Google recordEvent调用完成");
        client.requestEventsUpload();
        SqLogUtil.d(TAG + "Google requestEventsUpload调用完成");
    }

    private void notifyReportFailed(RuntimeException exception) {
        notifyFailed(exception.toString());
    }

    /**
     * A null or empty message, for example from an exception created without one, is replaced with
     * fixed default text.
     */
    private void notifyFailed(String message) {
        SqLogUtil.e(TAG + "上报失败: " + (TextUtils.isEmpty(message) ? "Game Stats上报失败" : message));
    }
}

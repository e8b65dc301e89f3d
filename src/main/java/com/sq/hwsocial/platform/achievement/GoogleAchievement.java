/*
 * Forwards a game's achievement actions to Google Play Games and reports each one as an analytics
 * event through EventReporter. unlock and increment send their event first and then call the
 * AchievementsClient without waiting for a result. showAchievement asks for the achievements
 * screen asynchronously and launches it once it arrives. Callers share one lazily created instance
 * from getInstance, and the class holds no other state.
 */
package com.sq.hwsocial.platform.achievement;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.report.EventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * google平台成就
 */
public class GoogleAchievement implements IAchievement {
    /**
     * Request code passed to startActivityForResult, so the host activity's onActivityResult can
     * tell that the achievements screen has returned.
     */
    private static final int RC_ACHIEVEMENT_UI = 379003;

    private static final String NAME = "google";

    private static final String TAG = "【Achievement】";

    /**
     * volatile lets a thread that reads a non-null value also see a fully constructed object,
     * which the double-checked locking in getInstance depends on.
     */
    private static volatile GoogleAchievement sInstance;

    /**
     * 双重检查锁 单例
     *
     * @return GoogleAchievement
     */
    public static GoogleAchievement getInstance() {
        if (sInstance == null) {
            synchronized (GoogleAchievement.class) {
                // The second check under the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (sInstance == null) {
                    sInstance = new GoogleAchievement();
                }
            }
        }
        return sInstance;
    }

    private GoogleAchievement() {
    }

    @Override
    public void unlock(Activity activity, String achievementName) {
        SqLogUtil.d(TAG + "解锁成就 " + achievementName);
        Map<String, Object> params = new HashMap<>();
        params.put("achievement_name", achievementName);
        // The event is reported before the Play Games call, so it is sent even if the unlock later
        // fails; the unlock outcome is never observed here.
        EventReporter.getInstance().report("ugp_achievement_report", params);
        PlayGames.getAchievementsClient(activity).unlock(achievementName);
    }

    @Override
    public void increment(Activity activity, String achievementName, int amount) {
        SqLogUtil.d(TAG + "解锁增量成就 " + achievementName);
        Map<String, Object> params = new HashMap<>();
        params.put("achievement_name", achievementName);
        // amount is recorded as the step count and passed unchanged to increment.
        params.put("achievement_step", amount);
        EventReporter.getInstance().report("ugp_achievement_completed", params);
        PlayGames.getAchievementsClient(activity).increment(achievementName, amount);
    }

    @Override
    public void showAchievement(Activity activity, ShowAchievementCallback callback) {
        SqLogUtil.d(TAG + "展示成就");
        try {
            PlayGames.getAchievementsClient(activity)
                    .getAchievementsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            HashMap<String, Object> params = new HashMap<>();
                            EventReporter.getInstance().report("ugp_achievement_popup", params);
                            // The screen is launched before the callback runs, so the callback
                            // receives the same intent that was just started.
                            activity.startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                            callback.onSuccess(intent);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // On failure the error is only logged and the callback is not invoked,
                            // so the caller gets no failure signal.
                            SqLogUtil.e(TAG + "展示成就失败 " + e);
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown synchronously while getting the client or registering
            // listeners reach this point; code inside the listeners runs later and is not covered.
            throw new RuntimeException(e);
        }
    }
}

/*
 * Interface for platform achievements: unlock, step increments and an achievements screen handed
 * back through ShowAchievementCallback. Every call takes the current Activity.
 */
package com.sq.hwsocial.platform.achievement;

import android.app.Activity;
import android.content.Intent;

/**
 * 平台成就
 */
public interface IAchievement {

    /**
     * 解锁成就
     */
    void unlock(Activity activity, String achievementName);

    /**
     * 增量成就, amount 为本次增加的步数
     */
    void increment(Activity activity, String achievementName, int amount);

    /**
     * 展示成就界面, 成功时回调打开界面的 Intent
     */
    void showAchievement(Activity activity, ShowAchievementCallback callback);

    /**
     * Declares only a success method, which hands back the Intent that opens the screen.
     */
    interface ShowAchievementCallback {
        void onSuccess(Intent intent);
    }
}

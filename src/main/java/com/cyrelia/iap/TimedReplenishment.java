/*
 * Runs SqSdkPayManager.replenish on the main thread on a repeating timer. The runnable re-posts
 * itself after each run, so the interval is re-read from config every round. startPeriodicWork
 * removes any pending run before posting, which keeps a single chain.
 */
package com.cyrelia.iap;

import android.os.Handler;
import android.os.Looper;

import com.cyrelia.common.data.bean.SqIapConfigBean;
import com.sq.sdk.tool.util.SqLogUtil;

/**
 * 定时补单: 周期性地确认已支付但未确认的订单
 */
public class TimedReplenishment {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static final Runnable WORK = new Runnable() {
        @Override
        public void run() {
            SqLogUtil.d("【IAP】定时补单");
            SqSdkPayManager.getInstance().replenish();
            HANDLER.postDelayed(this, periodMs());
        }
    };

    private TimedReplenishment() {
    }

    /**
     * 每次登录都会调用, 重复调用只保留一个周期任务
     */
    public static void startPeriodicWork() {
        HANDLER.removeCallbacks(WORK);
        HANDLER.postDelayed(WORK, periodMs());
    }

    /**
     * 补单间隔, 来自激活配置 iap_config.replenish_interval(秒)
     */
    private static long periodMs() {
        // An interval below 1 second, including 0 or negative, is raised to 1. For example, 30
        // becomes 30000 ms.
        return Math.max(1, SqIapConfigBean.getInstance().getReplenishInterval()) * 1000L;
    }
}

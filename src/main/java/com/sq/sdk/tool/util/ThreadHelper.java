/*
 * Lazy singleton holding one main-thread Handler and one cached thread pool; UI posts and delayed
 * posts go to the Handler, background work to the pool.
 */
package com.sq.sdk.tool.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 主线程与后台线程的任务派发
 */
public class ThreadHelper {

    private static volatile ThreadHelper sInstance;

    /**
     * Bound to the main looper, so the helper can be created from any thread.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool starts threads as needed and reuses idle ones, with no upper bound on thread
     * count.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    private ThreadHelper() {
    }

    public static ThreadHelper getInstance() {
        if (sInstance == null) {
            synchronized (ThreadHelper.class) {
                if (sInstance == null) {
                    sInstance = new ThreadHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 投递到主线程执行
     */
    public void postRunInUiThread(Runnable runnable) {
        // Always queued, even when called on the main thread, so it runs after the current
        // message.
        mUiHandler.post(runnable);
    }

    /**
     * 在后台线程执行
     */
    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }

    /**
     * 延时执行; 经主线程的Handler计时, 到时后在主线程执行
     */
    public void postThreadDelayed(Runnable runnable, long delayMillis) {
        mUiHandler.postDelayed(runnable, delayMillis);
    }
}

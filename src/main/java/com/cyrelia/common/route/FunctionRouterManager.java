/*
 * Singleton list of function routers; every call goes to every registered router, in registration
 * order.
 */
package com.cyrelia.common.route;

import android.app.Activity;
import android.os.Bundle;

import com.sq.sdk.tool.util.SqLogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 功能路由管理, 把按名字的调用交给每个注册的路由
 */
public class FunctionRouterManager {
    private static final String TAG = "【Router】";

    private static volatile FunctionRouterManager sInstance;

    /**
     * Copy-on-write, so a registration made during a call neither fails nor changes the iteration
     * already under way.
     */
    private final List<FunctionRouter> mRouters = new CopyOnWriteArrayList<>();

    public static FunctionRouterManager getInstance() {
        if (sInstance == null) {
            synchronized (FunctionRouterManager.class) {
                if (sInstance == null) {
                    sInstance = new FunctionRouterManager();
                }
            }
        }
        return sInstance;
    }

    private FunctionRouterManager() {
    }

    /**
     * 注册路由, 同一个路由只注册一次(重复激活时)
     */
    public void register(FunctionRouter router) {
        // The duplicate check uses equals, so registering the same router twice keeps a single
        // entry.
        if (router != null && !mRouters.contains(router)) {
            mRouters.add(router);
        }
    }

    /**
     * 按名字调用功能
     */
    public void call(Activity activity, String name, Bundle extra) {
        SqLogUtil.d(TAG + "call " + name + ", routers=" + mRouters.size());
        // A null name reaches no router, although it is still logged.
        if (name == null) {
            return;
        }
        for (FunctionRouter router : mRouters) {
            router.call(activity, name, extra);
        }
    }
}

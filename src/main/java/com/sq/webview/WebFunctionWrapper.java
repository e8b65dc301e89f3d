/*
 * Per-view holder for the host Activity, the activity-mode flag and one WebHookDispatcher that
 * collects hooks. SQWebView reads the activity and the flag when it closes, and feeds page events
 * into the dispatcher.
 */
package com.sq.webview;

import android.app.Activity;

/**
 * WebView 的功能包装: 宿主 Activity 和网页钩子
 */
public class WebFunctionWrapper {
    private final WebHookDispatcher mDispatcher = new WebHookDispatcher();

    private Activity mActivity;

    /**
     * Stays false until setActivityMode is called, so by default closing never finishes the
     * activity.
     */
    private boolean mActivityMode;

    /**
     * @param activityMode true: 网页独占该 Activity (关闭网页即关闭 Activity)
     */
    public WebFunctionWrapper setActivityMode(Activity activity, boolean activityMode) {
        mActivity = activity;
        mActivityMode = activityMode;
        return this;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public boolean isActivityMode() {
        return mActivityMode;
    }

    public void addWebHook(SimpleWebHook hook) {
        mDispatcher.addWebHook(hook);
    }

    public WebHookDispatcher getWebHookDispatcher() {
        return mDispatcher;
    }
}

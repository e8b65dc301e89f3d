/*
 * Tracks the current activity. After SQContextWrapper registers it with the Application, it
 * records each created or resumed activity and forgets it on destroy. getActivity falls back to
 * the activity saved by SQContextWrapper. It also adds DialogFragments to an activity if that
 * activity is still usable.
 */
package com.cyrelia.common.util;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.sq.sdk.tool.util.SqLogUtil;

import java.lang.ref.WeakReference;

/**
 * 记住当前(最近一次 onResume 或 onCreate 的)Activity
 */
public class SqAtyRef implements Application.ActivityLifecycleCallbacks {

    private static volatile SqAtyRef sInstance;

    /**
     * Weak so a tracked activity can still be garbage-collected.
     */
    private WeakReference<Activity> mActivity = new WeakReference<>(null);
    /**
     * Remembers the Application already registered, so repeated init calls do not add the
     * callbacks twice.
     */
    private Application mRegistered;

    private SqAtyRef() {
    }

    public static SqAtyRef getInstance() {
        if (sInstance == null) {
            synchronized (SqAtyRef.class) {
                if (sInstance == null) {
                    sInstance = new SqAtyRef();
                }
            }
        }
        return sInstance;
    }

    void register(Application application) {
        if (mRegistered == application) {
            return;
        }
        mRegistered = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    void setActivity(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    /**
     * 当前 Activity, 可能为 null
     */
    public Activity getActivity() {
        Activity activity = mActivity.get();
        // Example: after the tracked activity is destroyed, this returns the activity given to
        // SQContextWrapper.init, or null if that is gone too.
        return activity != null ? activity : SQContextWrapper.getActivity();
    }

    /**
     * 在 activity 上显示 dialogFragment, activity 已结束或销毁时不显示
     */
    public static void showDialogFragment(Activity activity, DialogFragment fragment, String tag) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            SqLogUtil.w("showDialogFragment: activity不可用, " + tag);
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        // commitAllowingStateLoss lets the add go through after onSaveInstanceState as well.
        fm.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume overrides create, so the activity the user last brought forward is the current
        // one.
        setActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A background activity being destroyed leaves the current reference untouched.
        if (mActivity.get() == activity) {
            mActivity = new WeakReference<>(null);
        }
    }
}

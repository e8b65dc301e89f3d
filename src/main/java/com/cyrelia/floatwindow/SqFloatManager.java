/*
 * Shows a floating ImageView on top of the current activity's content. init sets the drawable and
 * allows showing; showFloatView adds the view or reuses one already attached to the current
 * activity. hideFloatView detaches it. Clicks go to the listener set through
 * setFloatClickListener.
 */
package com.cyrelia.floatwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyrelia.common.R;
import com.cyrelia.common.util.SqAtyRef;
import com.sq.sdk.tool.util.SqLogUtil;

/**
 * 悬浮球: 登录后显示在当前 Activity 的内容之上, 点击交给 setFloatClickListener 的监听(打开账号面板)
 */
public class SqFloatManager {

    private static volatile SqFloatManager sInstance;

    private int mDrawableRes;
    /**
     * false until init runs, and while false showFloatView does nothing.
     */
    private boolean mInit;
    private View.OnClickListener mClickListener;
    private ImageView mFloatView;

    private SqFloatManager() {
    }

    public static SqFloatManager getInstance() {
        if (sInstance == null) {
            synchronized (SqFloatManager.class) {
                if (sInstance == null) {
                    sInstance = new SqFloatManager();
                }
            }
        }
        return sInstance;
    }

    public void init(int drawableRes) {
        mDrawableRes = drawableRes;
        mInit = true;
    }

    public void setFloatClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    /**
     * 初始化过且有当前 Activity 时可以显示
     */
    public boolean canShow() {
        return mInit && SqAtyRef.getInstance().getActivity() != null;
    }

    public void showFloatView() {
        Activity activity = SqAtyRef.getInstance().getActivity();
        if (!mInit || activity == null) {
            return;
        }
        // The view is reused only if it belongs to the current activity and is still attached.
        // Otherwise it is rebuilt for the new activity.
        if (mFloatView != null && mFloatView.getContext() == activity && mFloatView.getParent() != null) {
            mFloatView.setVisibility(View.VISIBLE);
            return;
        }
        // Removes the view from an older activity before a new one is added.
        hideFloatView();
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        mFloatView = new ImageView(activity);
        mFloatView.setId(R.id.sy37_float_ball);
        mFloatView.setImageResource(mDrawableRes);
        mFloatView.setContentDescription("float ball");
        // The listener is read at click time, so one set after the ball is shown still receives
        // clicks.
        mFloatView.setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.onClick(v);
            }
        });
        // 48 dp in pixels. Example: at density 3.0 the ball is 144 × 144 px.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        // Centered vertically at the start edge of the content frame, above existing children.
        content.addView(mFloatView, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        SqLogUtil.d("显示悬浮球");
    }

    public void hideFloatView() {
        if (mFloatView != null && mFloatView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
        }
        mFloatView = null;
    }
}

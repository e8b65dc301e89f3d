/*
 * Keeps an activity's content from being hidden by the soft keyboard. It attaches a global-layout
 * listener to the first child of the activity's content frame. Each time the visible window bottom
 * changes, the listener sets that child's height. The height stops at the visible area when the
 * drop is more than a quarter of the root view height, and goes back to MATCH_PARENT otherwise.
 */
package com.cyrelia.common.ui.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 全屏(FLAG_FULLSCREEN)时 adjustResize 不生效(Android issue 5497): 软键盘弹出时按可见区域调整内容高度
 */
public class AndroidBug5497Workaround {
    private final View mChild;

    private final FrameLayout.LayoutParams mLayoutParams;

    private int mUsableHeightPrevious;

    public static void assistActivity(Activity activity) {
        // The constructor registers a listener that holds this object, so the view tree keeps it
        // reachable and the result need not be stored.
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChild = content.getChildAt(0);
        // The cast relies on the child being laid out inside the FrameLayout content view, which
        // gives it FrameLayout.LayoutParams.
        mLayoutParams = (FrameLayout.LayoutParams) mChild.getLayoutParams();
        mChild.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChild.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        // An unchanged bottom needs no new layout. A non-positive bottom is ignored so the child
        // is never sized to zero or less.
        if (usableHeightNow == mUsableHeightPrevious || usableHeightNow <= 0) {
            return;
        }
        int usableHeightSansKeyboard = mChild.getRootView().getHeight();
        int heightDifference = usableHeightSansKeyboard - usableHeightNow;
        // Example: with a root height of 2000 px and a visible bottom of 1200, the difference of
        // 800 exceeds 500, so the height becomes 1200. A visible bottom of 1900 gives a difference
        // of 100, so the height goes back to MATCH_PARENT.
        if (heightDifference > usableHeightSansKeyboard / 4) {
            // 软键盘弹出
            mLayoutParams.height = usableHeightSansKeyboard - heightDifference;
        } else {
            mLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        mChild.requestLayout();
        // The bottom is recorded only after a change is applied, so the next pass compares against
        // the height actually used.
        mUsableHeightPrevious = usableHeightNow;
    }
}

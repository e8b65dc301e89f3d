/*
 * Singleton IReview built on the Play Core ReviewManager. It first requests a ReviewInfo, then
 * launches the review flow with it, and reports the end to the callback under the name google. A
 * failure in either step goes through onError with code -1.
 */
package com.sq.hwsocial.platform.review;

import android.app.Activity;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.sq.sdk.tool.util.SqLogUtil;

/**
 * Google Play 应用内评价
 */
public class GoogleReview implements IReview {
    private static final String TAG = "【Review】";
    private static final String NAME = "google";

    private static volatile GoogleReview sInstance;

    /**
     * Double-checked locking; the volatile field makes the built instance visible to other
     * threads.
     */
    public static GoogleReview getInstance() {
        if (sInstance == null) {
            synchronized (GoogleReview.class) {
                if (sInstance == null) {
                    sInstance = new GoogleReview();
                }
            }
        }
        return sInstance;
    }

    private GoogleReview() {
    }

    @Override
    public void startAppReview(Activity activity, ReviewCallback callback) {
        SqLogUtil.d(TAG + "请求评价流程");
        // A new ReviewManager is created on each call from the given activity.
        ReviewManager manager = ReviewManagerFactory.create(activity);
        manager.requestReviewFlow()
                .addOnSuccessListener(reviewInfo -> manager.launchReviewFlow(activity, reviewInfo)
                        .addOnSuccessListener(v -> {
                            SqLogUtil.i(TAG + "评价流程结束");
                            // Reached when the launched flow completes; the store does not tell
                            // whether a review was left.
                            callback.onDone(NAME);
                        })
                        .addOnFailureListener(e -> onError(callback, e)))
                .addOnFailureListener(e -> onError(callback, e));
    }

    private void onError(ReviewCallback callback, Exception e) {
        SqLogUtil.e(TAG + "评价失败 " + e);
        // String.valueOf turns a null message into the text null, so the callback never gets a
        // null message.
        callback.onError(NAME, -1, String.valueOf(e.getMessage()));
    }
}

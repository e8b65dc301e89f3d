// Stand-in for Play in-app review. The real one (com.google.android.play:review) is served by Maven
// Central; tried here under Robolectric, SdkShowGoodReview ends in its ReviewException -1
// (PLAY_STORE_NOT_FOUND): the flow needs the Play Store app, which is not here. Here the flow is
// granted and ends at once, as Play does when it decides not to show the card; prints "review> ...".
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                System.out.println("review> requestReviewFlow");
                return Tasks.forResult(new ReviewInfo());
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                System.out.println("review> launchReviewFlow");
                return Tasks.forResult(null);
            }
        };
    }
}

// Stand-in for Play in-app review (served only outside Maven Central): the flow is granted and
// ends at once, as Play does when it decides not to show the card; prints "review> ...".
package com.google.android.play.core.review;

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
            public Task<Void> launchReviewFlow(android.app.Activity activity, ReviewInfo reviewInfo) {
                System.out.println("review> launchReviewFlow");
                return Tasks.forResult(null);
            }
        };
    }
}

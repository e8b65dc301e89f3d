/*
 * Contract for starting an in-app review; outcomes go to ReviewCallback, whose name argument
 * identifies the reporting implementation.
 */
package com.sq.hwsocial.platform.review;

import android.app.Activity;

/**
 * 应用内评价
 */
public interface IReview {

    void startAppReview(Activity activity, ReviewCallback callback);

    interface ReviewCallback {
        /**
         * 评价流程结束(商店不告知用户是否评价了)
         */
        void onDone(String name);

        /**
         * GoogleReview passes -1 as the code.
         */
        void onError(String name, int code, String message);
    }
}

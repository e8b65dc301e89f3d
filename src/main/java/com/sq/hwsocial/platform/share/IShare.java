/*
 * Contract for a share target that is looked up by name, started from an Activity and finished
 * through Callback, with onActivityResult for targets that return through an activity result.
 * UICallbackWrapper adapts any Callback so its methods run on the main thread: in place when
 * already there, otherwise posted through ThreadHelper.
 */
package com.sq.hwsocial.platform.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cyrelia.common.data.share.IShareMedia;
import com.cyrelia.common.data.share.ShareContentType;
import com.sq.sdk.tool.util.ThreadHelper;

/**
 * 分享实现
 */
public interface IShare {

    /**
     * 分享
     *
     * @param activity activity, 用来拉起目标应用
     * @param type     内容类型
     * @param content  内容
     * @param callback 结果回调
     */
    void share(Activity activity, ShareContentType type, IShareMedia content, Callback callback);

    /**
     * Activity返回结果, 请求码不是自己的要忽略
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * @return 分享名称 (不区分大小写, 作为查找的key)
     */
    String name();

    /**
     * @return 给用户看的名称
     */
    String readableName();

    /**
     * 分享结果回调
     */
    interface Callback {
        void onSuccess(String name);

        void onCancel(String name);

        void onError(String name, int code, String msg);
    }

    /**
     * 把回调切到主线程执行, 回调可为null
     */
    class UICallbackWrapper implements Callback {
        private final Callback mCallback;

        private UICallbackWrapper(Callback callback) {
            mCallback = callback;
        }

        /**
         * An existing wrapper is returned as is, so wrapping twice adds no extra hop; a null
         * callback is still wrapped and then ignored.
         */
        public static Callback wrapper(Callback callback) {
            if (callback instanceof UICallbackWrapper) {
                return callback;
            }
            return new UICallbackWrapper(callback);
        }

        private void runOnUi(Runnable r) {
            // With a null inner callback every method is a no-op, so callers need no null check.
            if (mCallback == null) {
                return;
            }
            // On the main thread the call runs at once; from another thread it is queued and runs
            // after the caller has returned.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                r.run();
            } else {
                ThreadHelper.getInstance().postRunInUiThread(r);
            }
        }

        @Override
        public void onSuccess(String name) {
            runOnUi(() -> mCallback.onSuccess(name));
        }

        @Override
        public void onCancel(String name) {
            runOnUi(() -> mCallback.onCancel(name));
        }

        @Override
        public void onError(String name, int code, String msg) {
            runOnUi(() -> mCallback.onError(name, code, msg));
        }
    }
}

/*
 * Registers a back-gesture callback on API 33 and above. It returns a Registration whose
 * unregister removes that same callback. On older versions, or for a null activity or dialog,
 * nothing is registered and a no-op Registration is returned.
 */
package com.cyrelia.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/**
 * API 33+ 的返回手势回调注册; 更低版本返回键仍走 onBackPressed/onKey, 这里什么都不注册
 */
public class BackInvokedCompat {
    public interface Registration {
        void unregister();
    }

    /**
     * The shared no-op lets callers call unregister without checking the API level.
     */
    private static final Registration NONE = () -> {
    };

    public static Registration register(Activity activity, Runnable onBack) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return NONE;
        }
        return register(activity.getOnBackInvokedDispatcher(), onBack);
    }

    public static Registration register(Dialog dialog, Runnable onBack) {
        if (dialog == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return NONE;
        }
        return register(dialog.getOnBackInvokedDispatcher(), onBack);
    }

    private static Registration register(OnBackInvokedDispatcher dispatcher, Runnable onBack) {
        // The same callback instance is captured by the returned lambda, so unregister removes
        // exactly what was registered.
        OnBackInvokedCallback callback = onBack::run;
        // PRIORITY_DEFAULT puts this callback in the dispatcher's normal priority group.
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
        return () -> dispatcher.unregisterOnBackInvokedCallback(callback);
    }
}

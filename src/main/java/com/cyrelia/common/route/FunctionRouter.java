/*
 * Single-method contract for handling a named function call, given an activity and extras.
 */
package com.cyrelia.common.route;

import android.app.Activity;
import android.os.Bundle;

/**
 * 功能路由: 按名字调用SDK功能(例如网页中的调用)
 */
public interface FunctionRouter {
    void call(Activity activity, String name, Bundle extra);
}

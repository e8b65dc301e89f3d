/*
 * Shows a queue of popup notices one AlertDialog at a time and calls PopupCallback.onFinish once
 * the queue is empty. checkActive fetches the list from the server and passes it to popup with no
 * callback. popup copies the list, and showNext takes the head item each time the previous dialog
 * is dismissed. When there is no usable Activity, showNext retries up to WAIT_TIMES times,
 * WAIT_INTERVAL apart, and then drops the remaining items.
 */
package com.cyrelia.popup;

import android.app.Activity;
import android.app.AlertDialog;

import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.sq.SqHttpCallback;
import com.cyrelia.common.util.SqAtyRef;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.ThreadHelper;
import com.sqnetwork.voly.VolleyError;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告/活动弹窗: 依次显示标题和内容, 全部关闭后回调
 */
public class SqPopupManager {
    private static final String TAG = "【Popup】";
    /** 还没有界面时等待的次数和间隔 */
    private static final int WAIT_TIMES = 20;
    /**
     * The delay passed to postThreadDelayed between tries; a queue waits through up to 20 such
     * delays for an Activity before it is dropped.
     */
    private static final long WAIT_INTERVAL = 300;

    public interface PopupCallback {
        void onFinish();
    }

    private static final SqPopupManager sInstance = new SqPopupManager();

    public static SqPopupManager getInstance() {
        return sInstance;
    }

    /**
     * 激活成功后请求活动弹窗
     */
    public void checkActive() {
        PopupHttpHelper.request(UrlSqPlatform.URL_POPUP_ACTIVE, new SqHttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // No callback is passed, so nothing is notified when these popups finish.
                popup(PopupHttpHelper.parse(data), null);
            }

            @Override
            public void onServerError(int code, String msg) {
                SqLogUtil.w(TAG + "活动弹窗请求失败, " + wrapStr(code, msg));
            }

            @Override
            public void onRequestError(int code, String msg, VolleyError error) {
                SqLogUtil.w(TAG + "活动弹窗请求异常, " + msg);
            }
        });
    }

    /**
     * 在主线程调用
     */
    public void popup(List<PopupHttpHelper.PopupBean> list, PopupCallback callback) {
        // Copies into a new ArrayList so showNext can remove items without touching the caller's
        // list; a null list becomes empty, and showNext then calls onFinish at once.
        List<PopupHttpHelper.PopupBean> queue = list == null ? new ArrayList<>() : new ArrayList<>(list);
        showNext(queue, callback, WAIT_TIMES);
    }

    private void showNext(List<PopupHttpHelper.PopupBean> queue, PopupCallback callback, int waitTimes) {
        // An empty queue ends the chain, whether it is reached after the last dismiss, after a
        // timeout drop or from an empty input.
        if (queue.isEmpty()) {
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }
        Activity activity = SqAtyRef.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            if (waitTimes > 0) {
                // Each retry passes waitTimes - 1, so the counter only falls while waiting; once
                // WAIT_TIMES looks have failed, the else branch runs.
                ThreadHelper.getInstance().postThreadDelayed(() -> showNext(queue, callback, waitTimes - 1), WAIT_INTERVAL);
            } else {
                SqLogUtil.w(TAG + "没有界面, 不显示弹窗 " + queue);
                // Clearing the queue and recursing with 0 reuses the empty-queue branch, so the
                // callback still fires.
                queue.clear();
                showNext(queue, callback, 0);
            }
            return;
        }
        // The head is removed before showing, so the dismiss listener sees only the items still to
        // come.
        PopupHttpHelper.PopupBean bean = queue.remove(0);
        SqLogUtil.i(TAG + "显示弹窗 " + bean);
        // The next item is shown only from the dismiss listener, and that listener resets
        // waitTimes to the full WAIT_TIMES for each item.
        new AlertDialog.Builder(activity)
                .setTitle(bean.title)
                .setMessage(bean.desc)
                .setCancelable(bean.cancelable)
                // 不能关闭的弹窗没有按钮
                .setPositiveButton(bean.cancelable ? activity.getString(android.R.string.ok) : null, null)
                .setOnDismissListener(d -> showNext(queue, callback, WAIT_TIMES))
                .show();
    }
}

/*
 * Shows the age-rating hint in two ways and lets the game query the age-rating config. After
 * activation, init optionally checks the store age signal, then fetches the SDK float config; when
 * the bean allows it, showFloat adds a small tappable icon to the current activity. Tapping that
 * icon opens the tip dialog. getCpConfig repackages the game-side config as a Bundle, and the
 * public showTip chains on it to open the same dialog. Both the dialog and the float start with
 * the bundled drawable, and loadIcon replaces it with the downloaded bitmap on the UI thread when
 * an icon URL is given.
 */
package com.cyrelia.age;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyrelia.common.R;
import com.cyrelia.common.api.SqSimpleInternalCallback;
import com.cyrelia.common.data.bean.SqAgeAppropriateBean;
import com.cyrelia.common.data.bean.SqAgeAppropriateBean.AgeAppropriateConfigBean;
import com.cyrelia.common.util.DownloadUtil;
import com.cyrelia.common.util.SqAtyRef;
import com.cyrelia.playage.PlayAgeManager;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.ThreadHelper;

/**
 * 适龄提示: 激活成功后按配置显示SDK的适龄悬浮图标(点击显示适龄提示), 研发查询适龄配置/显示适龄提示;
 * 开启商店年龄认证时检查商店的年龄信号
 */
public class AgeFloatManager {
    private static final String TAG = "【AgeAppropriate】";
    /**
     * Bundle keys that getCpConfig writes and that the public showTip reads back, so they must
     * stay in step.
     */
    public static final String KEY_ICON = "AGE_APPROPRIATE_ICON";
    public static final String KEY_DESC = "AGE_APPROPRIATE_DESC";

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile AgeFloatManager sInstance;

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from each creating one.
     */
    public static AgeFloatManager getInstance() {
        if (sInstance == null) {
            synchronized (AgeFloatManager.class) {
                if (sInstance == null) {
                    sInstance = new AgeFloatManager();
                }
            }
        }
        return sInstance;
    }

    private AgeFloatManager() {
    }

    /**
     * 激活成功后调用
     */
    public void init() {
        // A null activity only skips the store age check; the float config is still fetched, and
        // showFloat re-reads the activity later.
        Activity activity = SqAtyRef.getInstance().getActivity();
        if (SqAgeAppropriateBean.getInstance().getStoreAgeVerification() && activity != null) {
            PlayAgeManager.Companion.getInstance().checkUserAgeSignal(activity);
        }
        // Failure is only logged, with no retry, so the float stays hidden until init runs again.
        SqAgeAppropriateBean.getInstance().getSdkFloatConfig(new SqSimpleInternalCallback<AgeAppropriateConfigBean>() {
            @Override
            public void onSuccess(AgeAppropriateConfigBean bean) {
                if (bean.shouldShowSdkFloat()) {
                    showFloat(bean);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                SqLogUtil.e(TAG + "获取适龄配置失败: " + code + ", " + msg);
            }
        });
    }

    /**
     * 研发查询适龄配置: 图标和描述放在 KEY_ICON / KEY_DESC
     */
    public void getCpConfig(SqSimpleInternalCallback<Bundle> callback) {
        // Icon and desc are copied as they come and may be null. Both paths tolerate a null
        // callback.
        SqAgeAppropriateBean.getInstance().getCpConfig(new SqSimpleInternalCallback<AgeAppropriateConfigBean>() {
            @Override
            public void onSuccess(AgeAppropriateConfigBean bean) {
                Bundle bundle = new Bundle();
                bundle.putString(KEY_ICON, bean.icon);
                bundle.putString(KEY_DESC, bean.desc);
                if (callback != null) callback.onSuccess(bundle);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callback != null) callback.onFailed(code, msg);
            }
        });
    }

    /**
     * 研发要求显示适龄提示
     */
    public void showTip(Activity activity, SqSimpleInternalCallback<Bundle> callback) {
        // A null or empty desc reports onFailed(-1, ...) and shows no dialog. Otherwise the dialog
        // is attempted, then onSuccess gets the same bundle, even when the private overload
        // returned early for a null or finishing activity.
        getCpConfig(new SqSimpleInternalCallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                String desc = bundle.getString(KEY_DESC);
                if (TextUtils.isEmpty(desc)) {
                    SqLogUtil.w(TAG + "没有适龄提示");
                    if (callback != null) callback.onFailed(-1, "no age appropriate tip");
                    return;
                }
                // The two String arguments select the private overload, not a recursive call to
                // this method.
                showTip(activity, bundle.getString(KEY_ICON), desc);
                if (callback != null) callback.onSuccess(bundle);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callback != null) callback.onFailed(code, msg);
            }
        });
    }

    private void showTip(Activity activity, String icon, String desc) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        SqLogUtil.d(TAG + "显示适龄提示: " + desc);
        // The dialog appears at once with the bundled icon; if the URL is empty it keeps that
        // icon.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.str_sy37_age_appropriate_title)
                .setIcon(R.drawable.sy37_age_float)
                .setMessage(desc)
                .setPositiveButton(R.string.str_sy37_age_appropriate_ok, null)
                .show();
        // Runs after show(), so a late download swaps the icon of the dialog that is already
        // visible.
        loadIcon(icon, bitmap -> dialog.setIcon(new BitmapDrawable(activity.getResources(), bitmap)));
    }

    /**
     * Uses the activity that SqAtyRef currently holds, not one passed in by the caller.
     */
    private void showFloat(AgeAppropriateConfigBean bean) {
        Activity activity = SqAtyRef.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            SqLogUtil.w(TAG + "没有Activity, 不显示适龄悬浮图标");
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The id lookup makes repeat calls add at most one float per content view.
        if (content == null || content.findViewById(R.id.sy37_age_float) != null) {
            return;
        }
        SqLogUtil.d(TAG + "显示适龄悬浮图标: " + bean.icon);
        ImageView floatView = new ImageView(activity);
        floatView.setId(R.id.sy37_age_float);
        floatView.setImageResource(R.drawable.sy37_age_float);
        floatView.setContentDescription(bean.desc);
        // A tap reuses the icon and desc captured from this bean and does not fetch the config
        // again.
        floatView.setOnClickListener(v -> showTip(activity, bean.icon, bean.desc));
        // Converts 40 dp to pixels and truncates: density 2.75 gives 110 px, and density 1.5 gives
        // 60 px.
        int size = (int) (40 * activity.getResources().getDisplayMetrics().density);
        // TOP|END places the icon top-right in left-to-right layouts and top-left in right-to-left
        // ones.
        content.addView(floatView, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        loadIcon(bean.icon, floatView::setImageBitmap);
    }

    /**
     * An empty URL returns without downloading and never invokes the callback. A download error is
     * only logged.
     */
    private void loadIcon(String url, IconCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DownloadUtil.downloadBitmap(url, new DownloadUtil.DownloadCallback<Bitmap>() {
            @Override
            public void onDownloaded(Bitmap bitmap) {
                // The download callback is moved to the UI thread because every callback here
                // changes a view.
                ThreadHelper.getInstance().postRunInUiThread(() -> callback.onIcon(bitmap));
            }

            @Override
            public void onError(Throwable t) {
                SqLogUtil.w(TAG + "适龄图标下载失败: " + t);
            }
        });
    }

    /**
     * Has a single method, so callers pass a lambda or a method reference.
     */
    private interface IconCallback {
        void onIcon(Bitmap bitmap);
    }
}

/*
 * Keeps one registry of share implementations keyed by lower-cased name and routes share requests
 * and activity results to them. The constructor fills the registry with six built-in platforms and
 * then every IShare plugin from PluginManager. Because a later registration overwrites an earlier
 * one under the same key, a plugin can replace a built-in platform. share() looks up the
 * implementation and reports an unknown name through the caller's callback. Otherwise it wraps the
 * callback to log each outcome and to show a toast when the target app is missing.
 * onActivityResult passes each result on to all registered implementations.
 */
package com.cyrelia.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.sq.channel.base.R;
import com.sq.hwsocial.platform.share.FacebookShare;
import com.sq.hwsocial.platform.share.IShare;
import com.sq.hwsocial.platform.share.InstagramShare;
import com.sq.hwsocial.platform.share.KakaoShare;
import com.sq.hwsocial.platform.share.LineShare;
import com.sq.hwsocial.platform.share.MessengerShare;
import com.sq.hwsocial.platform.share.WhatsAppShare;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.tool.logger.SQLog;
import com.cyrelia.common.constants.SqShareError;
import com.cyrelia.common.data.share.IShareMedia;
import com.cyrelia.common.data.share.ShareContentType;
import com.cyrelia.common.ui.widget.ToastView;
import com.cyrelia.common.util.SqResUtilEx;
import com.cyrelia.plugin.PluginManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 分享管理器
 */
public class SqShareManager {
    /**
     * Created lazily by getInstance on its first call.
     */
    private static SqShareManager sInstance;

    private static final String TAG = "【Share】";

    /**
     * 分享实现
     */
    private final Map<String, IShare> mShareMap = new HashMap<>();

    private SqShareManager() {
        // 内置分享
        addShareImpl(new FacebookShare());
        addShareImpl(new InstagramShare());
        addShareImpl(new LineShare());
        addShareImpl(new KakaoShare());
        addShareImpl(new WhatsAppShare());
        addShareImpl(new MessengerShare());

        // 插件分享
        for (IShare pluginShare : PluginManager.getInstance().getPlugins(IShare.class)) {
            addShareImpl(pluginShare);
        }
    }

    /**
     * The constructor, including the plugin lookup, runs only when the instance does not yet
     * exist.
     */
    public static SqShareManager getInstance() {
        if (sInstance == null) {
            synchronized (SqShareManager.class) {
                if (sInstance == null) {
                    sInstance = new SqShareManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 添加分享实现
     *
     * @param share 分享实现
     */
    private void addShareImpl(IShare share) {
        if (share == null) {
            return;
        }

        String name = share.name();
        if (TextUtils.isEmpty(name)) {
            SQLog.w(TAG + share + "的分享名称为空, 忽略");
            return;
        }

        // Locale.US keeps lower-casing the same on every device; under a Turkish default locale,
        // for example, "I" would not become "i".
        String key = name.toLowerCase(Locale.US);
        // A duplicate name is not rejected: the warning logs the old implementation and the put
        // below replaces it.
        if (mShareMap.containsKey(key)) {
            SQLog.w(TAG + "覆盖已有的" + key + ": " + mShareMap.get(key));
        }

        mShareMap.put(key, share);
    }

    public void share(Activity activity, String name, ShareContentType contentType, IShareMedia content, IShare.Callback callback) {
        // Lower-cased the same way as the keys in addShareImpl, so callers may pass any letter
        // case.
        String realName = name.toLowerCase(Locale.US);
        IShare share = mShareMap.get(realName);
        if (share == null) {
            SqLogUtil.e(TAG + "不支持分享类型: " + name);

            if (callback != null) {
                // An unknown name reaches the caller as an error with SqShareError.UNSUPPORTED and
                // the lower-cased name, sent through IShare.UICallbackWrapper rather than the raw
                // callback.
                IShare.UICallbackWrapper.wrapper(callback).onError(realName, SqShareError.UNSUPPORTED, "不支持分享到" + name);
            }

            return;
        }

        // The inner callback only logs and forwards, so the caller sees the same name, code and
        // message the implementation reports; with a null caller callback the outcome is only
        // logged.
        share.share(activity, contentType, content, new IShare.Callback() {
            @Override
            public void onSuccess(String name) {
                SqLogUtil.i(TAG + name + "分享成功");

                if (callback != null) {
                    callback.onSuccess(name);
                }
            }

            @Override
            public void onCancel(String name) {
                SqLogUtil.w(TAG + name + "取消分享");

                if (callback != null) {
                    callback.onCancel(name);
                }
            }

            @Override
            public void onError(String name, int errCode, String errMsg) {
                SqLogUtil.e(TAG + name + "分享失败 " + errMsg);

                // 应用未安装提示
                if (errCode == SqShareError.UNINSTALLED) {
                    // Only UNINSTALLED shows the toast, with the platform's readable name filled
                    // into the placeholder of the localized tip; the error is still forwarded
                    // afterwards.
                    String shareDestinationName = share.readableName();
                    String tips = String.format(SqResUtilEx.getStringById(R.string.str_sy37_share_uninstall_tips), shareDestinationName);
                    ToastView.show(activity, tips);
                }

                if (callback != null) {
                    callback.onError(name, errCode, errMsg);
                }
            }
        });
    }

    /**
     * Activity Call Back
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each registered implementation gets every result whatever its request code, so telling
        // its own results apart is left to the implementation.
        for (IShare share : mShareMap.values()) {
            if (share != null) {
                share.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}

/*
 * A single shared instance runs the SDK's startup steps at four points: application creation, the
 * start of init, platform init success and overall init success. onApplicationCreate does most of
 * the work: logging, language, hosts, announcements, crash and event reporting, media statistics
 * and device ids, in that order. onInit resets in-memory user data and starts HttpDNS, and the two
 * success hooks start the game hall, the GAID refresh, ads and consent forwarding. Only the
 * instance is held here; every other piece of state lives in the managers it calls.
 */
package com.cyrelia.function.init;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.sq.hwsocial.platform.hall.SqGameHallManager;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.tool.logger.AndroidLogAdapter;
import com.sq.tool.logger.SQLog;
import com.cyrelia.common.data.disk.DevManager;
import com.cyrelia.common.data.disk.DeviceInfo;
import com.cyrelia.common.exception.BuglessAction;
import com.cyrelia.common.helper.PreInitHttpHelper;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.httpdns.SqHttpDnsHelper;
import com.cyrelia.common.privacy.SdkPrivacy;
import com.cyrelia.common.report.EventReporter;
import com.cyrelia.common.user.UserInfoManager;
import com.cyrelia.common.util.ProcessUtil;
import com.cyrelia.diagnostic.DiagnosticAssistantHelper;
import com.cyrelia.language.MultiLanguages;
import com.cyrelia.media.ad.SqAdvertisement;
import com.cyrelia.media.statistics.event.reporter.MediaReporter;
import com.cyrelia.touch.TouchReporter;

public class InitRepo {
    private static final String TAG = "【Init】";

    /**
     * Marked volatile so that a thread reading a non-null value here through the unlocked check in
     * getInstance sees a fully constructed object.
     */
    private static volatile InitRepo sInstance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that race on the first call from creating two instances.
     */
    public static InitRepo getInstance() {
        if (sInstance == null) {
            synchronized (InitRepo.class) {
                if (sInstance == null) {
                    sInstance = new InitRepo();
                }
            }
        }
        return sInstance;
    }

    private InitRepo() {
    }

    public void onApplicationCreate(Application application) {
        // Runs before every other step so that the log adapter replacement is in place before the
        // rest of startup writes its output.
        initLog(application);

        SqLogUtil.v(TAG + "onApplicationCreate");

        // 多语言/国际化
        MultiLanguages.init(application);

        // 设置平台地址
        UrlSqPlatform.setUpHost();

        // 获取公告
        PreInitHttpHelper.getInstance().fetchAnnouncements();

        // 异常上报
        BuglessAction.init(application);

        // 日志上报
        EventReporter.getInstance().init(application);

        // 统计集成
        MediaReporter.getInstance().init(application);

        // 获取afId
        String afId = MediaReporter.getInstance().getUniqueId(application);
        // The unique id is stored on DeviceInfo before the device refresh below, whose callback
        // then passes the refreshed device data to MediaReporter as the custom id.
        DeviceInfo.getInstance().setAfId(afId);

        // 刷新设备信息后设置自定义id
        DeviceInfo.getInstance().refreshDev(dev -> MediaReporter.getInstance().setCustomId(application, dev));

        // 上报app启动日志
        EventReporter.getInstance().reportAppStart();

        // Application.onCreate runs once in each process of the app, so every step above runs in
        // all of them, while the diagnostic assistant and touch reporting start only in the main
        // process.
        if (ProcessUtil.isMainProcess(application)) {
            // 诊断助手
            DiagnosticAssistantHelper.init(application);

            // 触点上报
            TouchReporter.getInstance().init();
        }
    }

    public void onInit(Activity activity) {
        SqLogUtil.v(TAG + "onPlatformInit");
        // 初始化时清除用户内存数据
        UserInfoManager.getInstance().clearCurrentUser();
        UserInfoManager.getInstance().setRamEnable(true);

        SqHttpDnsHelper.getInstance().initHttpDns();
    }

    public void onPlatformInitSuccess(Activity activity) {
        SqLogUtil.v(TAG + "onPlatformInitSuccess");
        DevManager.refreshGaid();
        SqGameHallManager.getInstance().init(activity);
    }

    public void onInitSuccess(Activity activity) {
        SqLogUtil.v(TAG + "onInitSuccess");
        // The second argument is passed as null.
        SqAdvertisement.getInstance().init(activity, null);
        // The consent map held by SdkPrivacy is forwarded to the statistics layer.
        MediaReporter.getInstance().setUserConsent(SdkPrivacy.getInstance().getConsentMap());
    }

    private void initLog(Application application) {
        // Read once here and captured by the adapter below, so the logging decision stays fixed
        // after startup.
        boolean canLog = SqLogUtil.canLog(application);

        if (!canLog) {
            // Uses android.util.Log directly, so this warning is printed even when SDK logging is
            // off.
            Log.w("sq_sdk", application.getPackageName() + "非debug版本, 不开启日志.");
        }

        // 替换sdk日志适配器
        SQLog.replaceLogAdapter(new AndroidLogAdapter(
                "sq_sdk") {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Returns the same flag for every priority and tag, so logging through this
                // adapter is either fully on or fully off.
                return canLog;
            }
        }, AndroidLogAdapter.class);
    }
}

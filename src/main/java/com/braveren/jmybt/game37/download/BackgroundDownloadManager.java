/*
 * Queues file downloads and runs them one at a time through the HMS network file DownloadManager,
 * keeping per-task state in DownloadData records found either by caller id or by library request
 * id. Callers add tasks with addDownload and drive them with startDownload, pauseDownload,
 * resumeDownload, retryDownload and the destroy calls, and startDownload always works on the head
 * of downloadDataList. DownloadCallback updates status, progress and speed as the library reports
 * events, starts the next queued task on success, and passes each status change to
 * downloadStatusCallBack, which resumes after a speed-limit pause. A connectivity receiver feeds
 * onNetworkChange, which pauses or resumes the head task according to the cellular setting. A
 * completion notification is posted only in the background once the queue has drained, and
 * initDownloadManager must run before any member that uses downloadManager, context or the
 * receiver.
 */
package com.braveren.jmybt.game37.download;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.huawei.hms.network.file.api.GlobalRequestConfig;
import com.huawei.hms.network.file.api.Progress;
import com.huawei.hms.network.file.api.RequestConfig;
import com.huawei.hms.network.file.api.Response;
import com.huawei.hms.network.file.api.Result;
import com.huawei.hms.network.file.api.exception.NetworkException;
import com.huawei.hms.network.file.core.FileManagerException;
import com.huawei.hms.network.file.download.api.DownloadManager;
import com.huawei.hms.network.file.download.api.FileRequestCallback;
import com.huawei.hms.network.file.download.api.GetRequest;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The receiver and the timer recheck reach the manager through getInstance, so only the shared
 * instance receives network changes, even though the constructor is public.
 */
public class BackgroundDownloadManager {
    private Context context;
    private String quicHint;
    private boolean hadInit = false;
    private DownloadManager downloadManager;
    private DownloadCallback downloadCallback;
    //下载状态更新回调
    private DownloadStatusCallback downloadStatusCallBack;
    /**
     * Unfinished tasks in run order. Index 0 is the one startDownload starts or resumes, and
     * onSuccess and destroyDownload remove entries from it.
     */
    private final List<DownloadData> downloadDataList = new ArrayList<>();
    /**
     * Every task added through addDownload, keyed by the caller's id. onSuccess removes finished
     * tasks only from the list, so the getters can still report Done and the final progress.
     */
    private final Map<Long, DownloadData> allDownloadDataDic = new HashMap<>();
    /**
     * Maps the library's request id to its task. onStart moves the entry when a rebuilt request
     * replaces the old one, so later callbacks still find the record.
     */
    private final Map<Long, DownloadData> requestDownloadDataDic = new HashMap<>();
    private boolean isDownloading = false; //是否正在下载
    /**
     * Last rate reported by onProgress. It is set to 0 on pause, on any exception and in
     * destroyDownloadAll.
     */
    private long speed;

    private static final String TAG = "JMYBTDownload";
    private final String channelId = "jmybt_download_channel";
    private String downloadDoneTitle = "Res download done";
    private String downloadDoneTips = "Return to the game";
    private String downloadingTitle = "Downloading...";
    /**
     * A fixed id, so each completion notification replaces the previous one and cancelNotification
     * can remove it.
     */
    private final int notificationId = 666;
    private NotificationManager notificationManager;

    private boolean allowsCellularAccess = true; // 是否允许移动网络下载
    private boolean isNetworkChangePause = false; // 是否网络切换导致的暂停
    private BackgroundDownloadConnectReceiver connectReceiver;
    /**
     * Keeps its default 0 (mobile) until the first connectivity report arrives, and
     * destroyDownloadAll sets it back to 0.
     */
    private int networkState; //网络状态 -1：无网络 0：移动网络 1：wifi网络
    /**
     * Applied to requests only while the app is in the foreground. setSpeedLimit never stores the
     * value -1, which it treats as a signal to re-apply the current limit.
     */
    private int speedLimit = 0; // 0 为不限速 否则为 下载速度
    private boolean isChangeSpeedPause = false; // 是否更改限制下载速度导致的暂停
    /**
     * Holds the one pending network recheck scheduled by onException; cancelTimer drops it.
     */
    private Timer timer;

    public BackgroundDownloadManager() {
    }

    private static BackgroundDownloadManager m_instance;

    /**
     * Creates the shared instance on first use. exist lets callers check for it without creating
     * one.
     */
    public static BackgroundDownloadManager getInstance() {
        if (m_instance == null) {
            m_instance = new BackgroundDownloadManager();
        }
        return m_instance;
    }

    public static boolean exist(){
        return m_instance != null;
    }

    public void initDownloadManager(Context context, int threadPoolSize) {
        // Only the first call takes effect, so setQuicHint must be called before it. The
        // notification channel and the network receiver are set up once here.
        if (hadInit) return;
        this.context = context;
        // The global config carries the thread pool size and, when setQuicHint supplied a
        // non-empty hint, a one-element QUIC hint list.
        GlobalRequestConfig.Builder builder = DownloadManager.newGlobalRequestConfigBuilder();
        builder.threadPoolSize(threadPoolSize);
        if (quicHint != null && !quicHint.isEmpty()){
            List<String> quicHintList = new ArrayList<>();
            quicHintList.add(this.quicHint);
            builder.quicHints(quicHintList);
        }
        GlobalRequestConfig config = builder.build();
        // rootPath stays empty if the external files directory cannot be read (getExternalFilesDir
        // can return null), and the manager is still built with that empty path.
        String rootPath = "";
        try {
            File file = context.getExternalFilesDir(null);
            rootPath = file.getPath();
        } catch (Exception e) {
            loge("[BackgroundDownload] 获取下载路径错误:" + e.getMessage());
        }
        downloadManager = new DownloadManager.Builder("jmybtDownloadManager")
                .fileRootDir(rootPath)
                .commonConfig(config)
                .build(context);
        downloadCallback = new DownloadCallback();
        // Every status change from DownloadCallback arrives here. It acts only while
        // isChangeSpeedPause is set: it clears the flag and resumes the head task, so the
        // restarted request can pick up the new speedLimit.
        downloadStatusCallBack = new DownloadStatusCallback() {
            @Override
            public void callBack(DownloadStatus status) {
                logd("[BackgroundDownload](callBack) 下载状态回调:" + status + " isDownloading:" + isDownloading + " isChangeSpeedPause:" + isChangeSpeedPause);
                if (isChangeSpeedPause) {
                    isChangeSpeedPause = false;
                    logd("[BackgroundDownload](callBack) 恢复限速下载:" + status + " isDownloading:" + isDownloading + " isChangeSpeedPause:"  + isChangeSpeedPause);
                    resumeDownload();
                }
            }
        };
        // Must run after downloadManager is built, because it queries the library's remembered
        // requests.
        clearInvalidRequests();
        initNotification();
        // Broadcasts from this receiver set networkState; until one arrives, networkState keeps
        // its default 0.
        initConnectReceiver();
        // Set only after every step above has finished, so an exception thrown earlier leaves the
        // next call free to retry initialisation.
        hadInit = true;
    }

    // 设置QUIC网络提示
    public void setQuicHint(String hint){
        this.quicHint = hint;
    }

    /**
     * Cancels each request the library still remembers whose partial file is gone, so
     * handleResumeData cannot attach a request with no data to resume. The partial file name is
     * the target path plus ".tmp" plus the request id. For example, path /a/b.zip with request id
     * 42 is checked as /a/b.zip.tmp42.
     */
    private void clearInvalidRequests(){
        // 检测tmp文件是否存在
        List<GetRequest> requestList = downloadManager.getAllRequests();
        if (requestList != null && requestList.size() > 0){
            for (int i = 0; i < requestList.size(); i++) {
                GetRequest request = requestList.get(i);
                String tempPath = request.getFilePath() + ".tmp" + request.getId();
                File tempFile = new File(tempPath);
                if (!tempFile.exists()){
                    downloadManager.cancelRequest(request.getId());
                }
            }
        }
    }

    /************************************* 初始化 ****************************************************/
    private void initNotification() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26 (O). Below that, channelId is not used for
        // routing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "jmybt", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Expects three '|'-separated texts in this order: done title, done text, downloading title.
     * For example, "A|B|C" sets them to A, B and C. Null, empty or fewer than three parts keep all
     * previous values, and parts after the third are ignored.
     */
    public void setDownloadDoneTips(String tips) {
        if (tips == null || tips.isEmpty()){
            return;
        }
        // 资源下载完成|返回游戏|下载中...
        String[] tip = tips.split("\\|");
        if (tip.length >= 3) {
            this.downloadDoneTitle = tip[0];
            this.downloadDoneTips = tip[1];
            this.downloadingTitle = tip[2];
        }
    }

    /************************************* 前后台状态 ****************************************************/
    private boolean isAppFocus = true; // 是否处于前台
    private boolean isInBackgroundPause = false; // 是否因进行后台下载中断
    /**
     * When a limit is active during a download, setSpeedLimit(-1) pauses the head task and the
     * status callback resumes it. This lets the limit be applied or removed for the new focus
     * state, since startDownload and onStart use speedLimit only in the foreground. Returning to
     * the foreground after a background network pause finally reports Idle to the game, which
     * onNetworkChange skipped while in the background.
     */
    public void onAppFocus(boolean appFocus){
        logd("[BackgroundDownload](onAppFocus) isAppFocus:" + appFocus);
        this.isAppFocus = appFocus;
        if (isDownloading && speedLimit > 0){ // 前台限速后台不限速
            setSpeedLimit(-1);
        }
        if (this.isAppFocus && this.isInBackgroundPause){//处于前台且是因为后台下载中断导致的暂停
            this.isInBackgroundPause = false;
            BackgroundDownloadBridge.sendCocosDownloadState(DownloadStatus.Idle.ordinal());
        }
    }

    /************************************* Notification ****************************************************/
    public void cancelNotification(){
        if (notificationManager == null){
            return;
        }
        notificationManager.cancel(notificationId);
    }

    /**
     * Posts the completion notice only while isDownloading, in the background, with a notification
     * manager and an empty queue. onSuccess calls it after removing the finished task but before
     * clearing isDownloading. So with tasks A and B queued, only B's completion passes every
     * check.
     */
    public void updateNotification() {
        if (!isDownloading || notificationManager == null || isAppFocus){ // 当前不在下载中或者当前处于应用的前台
            if (!isDownloading){
                loge("[BackgroundDownload](updateNotification) isDownloading is false");
            }
            if (notificationManager == null){
                loge("[BackgroundDownload](updateNotification) notificationManager is null");
            }
            if (isAppFocus){
                loge("[BackgroundDownload](updateNotification) isAppFocus is true");
            }
            return;
        }
        logd("[BackgroundDownload](updateNotification) start");
        if (downloadDataList.size() > 0) { //还有任务未完成时不通知
            logd("[BackgroundDownload](updateNotification) has download data no notify");
            return;
        }
        try {
            String contentTitle = this.downloadDoneTitle;
            String contentText = this.downloadDoneTips;

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            builder.setContentTitle(contentTitle);
            builder.setContentText(contentText);
            // Icons are looked up by drawable name in the app package, and getIdentifier returns 0
            // when a name is missing.
            int resIconId = getDrawableByName("push", context);
            int smallIconId = getDrawableByName("push_small", context);
            //构造Notification对象
            builder.setSmallIcon(smallIconId);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), resIconId));
            builder.setWhen(System.currentTimeMillis());
            builder.setAutoCancel(true);
            // Tapping reopens the activity with its own launch intent, so the context given to
            // initDownloadManager is used as an Activity here. Any exception from this cast or
            // from the builder is caught and logged below.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, ((Activity) context).getIntent(), PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pendingIntent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setCategory(NotificationCompat.CATEGORY_MESSAGE); //大于26设置分类为消息
                builder.setChannelId(channelId);
            }
            notificationManager.notify(notificationId, builder.build());
        } catch (Exception e) {
            loge("[BackgroundDownload](updateNotification) 推送失败:" + e.getMessage());
        }
    }

    public static int getDrawableByName(String name, Context context) {
        return getIdByName(name, "drawable", context);
    }
    /**
     * Resolves a resource id of the given type in the app's own package, returning 0 when nothing
     * matches.
     */
    static int getIdByName(String name, String defType, Context context) {
        return context.getResources().getIdentifier(
                name, defType, context.getPackageName());
    }

    /*********************************** 网络监听 **************************************************/
    private void initConnectReceiver() {
        connectReceiver = new BackgroundDownloadConnectReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(connectReceiver, filter);
    }

    /**
     * Records the new state even when the queue is empty, so a later startDownload sees it. It
     * pauses the head task when the network is gone, or when only mobile data is available and
     * cellular is disallowed. It resumes when a network-caused pause can now continue, or when the
     * head task last failed with one of the two network error codes stored by onException.
     */
    public void onNetworkChange(int type) {
        logd("[BackgroundDownload](onNetworkChange) type:" + type + ", isDownloading:" + isDownloading + ", allowsCellularAccess:" + allowsCellularAccess + ", isNetworkChangePause:" + isNetworkChangePause);
        this.networkState = type;
        if (downloadDataList.size() == 0) {
            return;
        }
        // Example: with allowsCellularAccess false, type 0 pauses. Type -1 pauses whatever the
        // setting, and type 1 never pauses here.
        if (isDownloading && ((!allowsCellularAccess && networkState != 1) || networkState == -1)) { // 不允许移动网络下载并且当前不是wifi网络 || 当前没有网络
            logd("[BackgroundDownload](onNetworkChange) 1 网络断开，暂停下载 isNetworkChangePause: " + isNetworkChangePause);
            pauseDownloadInternal();
            isNetworkChangePause = true;
            logd("[BackgroundDownload](onNetworkChange) 2 网络断开，暂停下载 isNetworkChangePause: " + isNetworkChangePause);
            if (isAppFocus){
                BackgroundDownloadBridge.sendCocosDownloadState(DownloadStatus.Idle.ordinal());
            } else {
                // In the background the game is not told now; onAppFocus reports Idle when the app
                // returns to the foreground.
                this.isInBackgroundPause = true;
            }
        }
        boolean needResume = false;
        // Resumes only a pause that this method or startDownload caused. pauseDownload clears
        // isNetworkChangePause, so reconnecting does not override a user's pause.
        if (isNetworkChangePause && networkState != -1 && (networkState == 1 || allowsCellularAccess)) {
            logd("[BackgroundDownload](onNetworkChange) 网络连接成功，继续下载...");
            needResume = true;
        }
        // After those error codes, onException sets the status to Pause but leaves isDownloading
        // true. This branch restarts the task once any network is available.
        if (isDownloading && networkState != -1) {
            DownloadData downloadData = downloadDataList.get(0);
            if (downloadData != null && (downloadData.errorCode == 10000300 || downloadData.errorCode == 10000403)){
                logd("[BackgroundDownload](onNetworkChange) 因为网络切换导致失败，重新下载 url:" + downloadData.url);
                needResume = true;
            }
        }
        if (needResume) {
            isNetworkChangePause = false;
            // isReStart true skips startDownload's already-downloading guard, which an errored
            // task would otherwise hit because isDownloading is still true.
            resumeDownload(true);
            if (isAppFocus){
                BackgroundDownloadBridge.sendCocosDownloadState(DownloadStatus.Downloading.ordinal());
            }
        }
    }

    /**
     * Re-reads the current connectivity so onNetworkChange applies the new rule at once. Turning
     * cellular off while on mobile data pauses, and turning it on resumes a network-caused pause.
     * Needs initDownloadManager first, since connectReceiver and context are set there.
     */
    public void setAllowsCellularAccess(boolean allowsCellularAccess) {
        if (this.allowsCellularAccess == allowsCellularAccess) {
            logd("[BackgroundDownload](setAllowsCellularAccess) 允许移动网络状态相同:" + allowsCellularAccess);
            return;
        }
        logd("[BackgroundDownload](setAllowsCellularAccess) 设置允许移动网络:" + allowsCellularAccess);
        this.allowsCellularAccess = allowsCellularAccess;
        this.connectReceiver.updateNetworkType(context); //得到类型返回onNetworkChange
    }

    // speed : -1 保持当前限速并重新应用  / 0 不限速  / 其他
    public void setSpeedLimit(int speed) {
        if (this.speedLimit == speed) {
            logd("[BackgroundDownload](setSpeedLimit) 限速相同 speed:" + speed);
            return;
        }
        logd("[BackgroundDownload](setSpeedLimit) 当前限速:" + this.speedLimit + " 修改限速:" + speed + " isDownloading:" + isDownloading);
        if (speed != -1){
            this.speedLimit = speed;
        }
        if (isDownloading && downloadDataList.size() != 0) {
            DownloadData downloadData = downloadDataList.get(0);
            logd("[BackgroundDownload](setSpeedLimit) 当前限速:" + this.speedLimit + " 修改限速:" + speed + " status:" + downloadData.status + " isChangeSpeedPause:" + isChangeSpeedPause);
            if (downloadData.status == DownloadStatus.Downloading){
                isChangeSpeedPause = true;
                pauseDownloadInternal();
                logd("[BackgroundDownload](setSpeedLimit) 设置限速 当前限速：" + this.speedLimit + " 修改限速：" + speed + " status:" + downloadData.status + " isChangeSpeedPause:" + isChangeSpeedPause);
            }
        }
    }

    /*********************************************************************************************/
    public DownloadData getDownloadDataById(long id) {
        if (allDownloadDataDic.containsKey(id)) {
            return allDownloadDataDic.get(id);
        }
        return null;
    }

    public DownloadData getDownloadDataByRequestId(long reqId) {
        if (requestDownloadDataDic.containsKey(reqId)) {
            return requestDownloadDataDic.get(reqId);
        }
        return null;
    }

    /**
     * Reuses an existing record for the same id, overwriting url, paths and status but not
     * progress. It attaches any library request with the same url and path, so startDownload
     * resumes instead of starting over. A record already in the queue keeps its position.
     */
    public DownloadData addDownload(long id, String url, List<String> backupUrls, String filePath) {
        DownloadData downloadData = getDownloadDataById(id);
        if (downloadData == null) {
            downloadData = new DownloadData();
        }
        downloadData.id = id;
        downloadData.url = url;
        downloadData.backupUrls = backupUrls;
        downloadData.filePath = filePath;
        downloadData.status = DownloadStatus.Idle;
        handleResumeData(downloadData);
        if (!allDownloadDataDic.containsKey(id)) {
            allDownloadDataDic.put(id, downloadData);
        }
        if (!downloadDataList.contains(downloadData)) {
            downloadDataList.add(downloadData);
        }
        return downloadData;
    }

    /**
     * Matches on both url and filePath, and the first match wins. If nothing matches, any request
     * already on the record is left in place. The request is registered under its id so callbacks
     * for it find this record.
     */
    private void handleResumeData(DownloadData downloadData) {
        // 处理现存的值
        List<GetRequest> oldRequestList = downloadManager.getAllRequests();
        if (oldRequestList != null && oldRequestList.size() > 0) {
            for (int i = 0; i < oldRequestList.size(); i++) {
                GetRequest request = oldRequestList.get(i);
                if (downloadData.url.equals(request.getUrl()) && downloadData.filePath.equals(request.getFilePath())) {
                    downloadData.request = request;
                    break;
                }
            }
        }
        if (downloadData.request != null) {
            long requestId = downloadData.request.getId();
            if (!requestDownloadDataDic.containsKey(requestId)) {
                requestDownloadDataDic.put(requestId, downloadData);
            }
        }
    }

    /************************************* 下载控制 ****************************************************/
    public void startDownload(){
        startDownload(false);
    }
    /**
     * Checks in order: the duplicate-start guard (skipped when isReStart is true), an empty queue,
     * the network rules, and a head task already Downloading. isDownloading is set before the
     * network check, so a blocked start still counts as downloading and is marked
     * isNetworkChangePause for onNetworkChange to resume.
     */
    public void startDownload(boolean isReStart) {
        logd("[BackgroundDownload](startDownload) 下载文件开始...");
        if (isDownloading && !isReStart) {
            logd("[BackgroundDownload](startDownload) 重复调用开始，任务已经开始...");
            return;
        }
        if (downloadDataList.size() == 0) {
            logd("[BackgroundDownload](startDownload) 没有下载任务可开始...");
            return;
        }
        DownloadData downloadData = downloadDataList.get(0);
        if (downloadData == null) {
            loge("[BackgroundDownload](startDownload) 下载数据为空！！");
            return;
        }
        isDownloading = true;
        isChangeSpeedPause = false;
        logd("[BackgroundDownload](startDownload) 下载文件开始 url:" + downloadData.url + " status:" + downloadData.status + " isDownloading:" + isDownloading + " isChangeSpeedPause:" + isChangeSpeedPause);
        // Example: cellular disallowed on mobile data (state 0) blocks the start, no network (-1)
        // blocks it whatever the setting, and Wi-Fi (1) goes ahead.
        if ((!allowsCellularAccess && networkState != 1) || networkState == -1){ // 不允许移动网络下载并且当前不是wifi网络 || 当前没有网络
            logd("[BackgroundDownload](startDownload) 不允许移动网络下载并且当前不是wifi网络，暂停下载 url:" + downloadData.url);
            isNetworkChangePause = true;
            return;
        }
        if (downloadData.status == DownloadStatus.Downloading){
            logd("[BackgroundDownload](startDownload) 当前任务正在下载中，不要重复开始 id:" + downloadData.id + " url:" + downloadData.url);
            return;
        }
        // A request attached earlier by handleResumeData or a previous start is resumed first. If
        // the library refuses, the request is cancelled and unmapped, and the record is reset
        // (including its progress), so a fresh request is built below.
        if (downloadData.request != null) {
            logd("[BackgroundDownload](startDownload) 1 开始恢复下载 id:" + downloadData.id+ " requestId:" + downloadData.request.getId() + " url:" + downloadData.url + " state:" + downloadData.status);
            Result result = downloadManager.resumeRequest(downloadData.request, downloadCallback);
            logd("[BackgroundDownload](startDownload) 2 开始恢复下载 id:" + downloadData.id + " requestId:" + downloadData.request.getId() + " url:" + downloadData.url + " state:" + downloadData.status + " resultCode:" + result.getCode());
            if (result.getCode() == Result.SUCCESS) {
                return;
            } else {
                logd("[BackgroundDownload](startDownload) 恢复下载失败 id:" + downloadData.id+ " requestId:" + downloadData.request.getId() + " url:" + downloadData.url + " state:" + downloadData.status + " resultCode:" + result.getCode() + " resultMessage:" + result.getMessage());
                downloadManager.cancelRequest(downloadData.request.getId());
                requestDownloadDataDic.remove(downloadData.request.getId());
                downloadData.reset();
            }
        }
        logd("[BackgroundDownload](startDownload) 创建新的下载 id:" + downloadData.id + " url:" + downloadData.url);
        // New requests retry three times, fall back to backupUrls, and carry speedLimit only in
        // the foreground, with 0 in the background.
        RequestConfig config = DownloadManager.newRequestConfigBuilder().retryTimes(3).build();
        GetRequest.Builder builder = ((GetRequest.Builder) DownloadManager.newGetRequestBuilder()
                .filePath(downloadData.filePath)
                .config(config)
                .url(downloadData.url))
                .backupUrls(downloadData.backupUrls)
                .speedLimit(isAppFocus ? speedLimit : 0);
        downloadData.request = builder.build();
        // Mapped before start so the first callback can find the record by its request id.
        requestDownloadDataDic.put(downloadData.request.getId(), downloadData);
        downloadManager.start(downloadData.request, downloadCallback);
    }

    /**
     * Clears both automatic-pause flags so neither a reconnect nor the status callback resumes the
     * task, and drops any pending network recheck.
     */
    public void pauseDownload(){
        // 用户主动暂停
        this.isChangeSpeedPause = false;
        this.isNetworkChangePause = false;
        cancelTimer();
        pauseDownloadInternal();
    }

    /**
     * Clears isDownloading and speed, and asks the library to pause the head request only when its
     * record is Downloading. The record's status is changed by the callbacks, not here. The
     * automatic-pause flags are left for the caller to set.
     */
    public void pauseDownloadInternal() {
        logd("[BackgroundDownload](pauseDownloadInternal) 下载暂停...");
        if (!isDownloading) {
            logd("[BackgroundDownload](pauseDownloadInternal) 重复调用暂停，任务已经暂停...");
            return;
        }
        speed = 0;
        isDownloading = false;
        if (downloadDataList.size() == 0) {
            logd("[BackgroundDownload](pauseDownloadInternal) 没有下载任务可暂停...");
            return;
        }
        DownloadData downloadData = downloadDataList.get(0);
        if (downloadData != null && downloadData.request != null && downloadData.status == DownloadStatus.Downloading) {
            logd("[BackgroundDownload](pauseDownloadInternal) 暂停下载 id:" + downloadData.id + " url:" + downloadData.url);
            downloadManager.pauseRequest(downloadData.request.getId());
        }
    }

    public void resumeDownload(){
        this.resumeDownload(false);
    }
    /**
     * Clears isInBackgroundPause, because a resumed task no longer needs onAppFocus to report
     * Idle.
     */
    public void resumeDownload(boolean isReStart) {
        isInBackgroundPause = false;
        logd("[BackgroundDownload](resumeDownload) 下载文件恢复...");
        if (downloadDataList.size() == 0) {
            logd("[BackgroundDownload](resumeDownload) 没有下载任务可恢复...");
            return;
        }
        startDownload(isReStart);
    }

    /**
     * Pauses as a user pause would, discards the task's request and progress, and moves it to the
     * head so startDownload(true) runs it next. Its old request id is unmapped, so late callbacks
     * for the cancelled request find nothing. An unknown id is first added through addDownload,
     * which can still attach a matching library request.
     */
    public void retryDownload(int id,String url,List<String> backupUrls, String path) {
        logd("[BackgroundDownload](retryDownload) 下载文件重试 : " + url);
        pauseDownload();
        DownloadData downloadData = getDownloadDataById(id);
        if (downloadData != null) {
            if (downloadData.request != null) {
                long reqId = downloadData.request.getId();
                downloadManager.cancelRequest(reqId);
                requestDownloadDataDic.remove(reqId);
            }
            downloadData.reset();
        }else{
            downloadData = addDownload(id, url, backupUrls, path);
        }
        downloadDataList.remove(downloadData);
        downloadDataList.add(0, downloadData);
        startDownload(true);
    }

    public boolean isDownloading(){
        return isDownloading;
    }

    public float getSpeed(){
        return this.speed;
    }

    /**
     * Divides the stored progress by 100; for example, 45 returns 0.45. Unknown ids return 0.
     */
    public float getProgress(int id) {
        DownloadData downloadData = getDownloadDataById(id);
        if (downloadData != null) {
            return downloadData.progress / 100f;
        } else {
            return 0;
        }
    }

    public long getFinishedSize(int id){
        DownloadData downloadData = getDownloadDataById(id);
        if (downloadData != null){
            return downloadData.finishedSize;
        }
        return 0;
    }

    /**
     * Returns the enum ordinal, the same number sent to the game through the bridge. Unknown ids
     * report Idle.
     */
    public int getDownloadStatus(int id){
        DownloadData downloadData = getDownloadDataById(id);
        if (downloadData != null){
            return downloadData.status.ordinal();
        }
        return DownloadStatus.Idle.ordinal();
    }

    public String getDownloadError(int id){
        DownloadData downloadData = getDownloadDataById(id);
        if (downloadData != null){
            return downloadData.error;
        }
        return "";
    }

    public int getSpeedLimit(){
        return  this.speedLimit;
    }

    public boolean getAllowsCellularAccess(){
        return this.allowsCellularAccess;
    }

    /**
     * Cancelling ends the timer's thread and discards a recheck that has not run yet.
     */
    public void cancelTimer(){
        if (this.timer == null){
            return;
        }
        this.timer.cancel();
        this.timer = null;
    }

    /**
     * Pauses the task's request unless it is Done, and removes the record from the queue and the
     * id map. If it was the running head task, the next queued task is started.
     */
    public void destroyDownload(long downloadId){
        logd("[BackgroundDownload](destroyDownload) 下载文件销毁 id:" + downloadId);
        if (allDownloadDataDic.containsKey(downloadId)){
            DownloadData downloadData = allDownloadDataDic.get(downloadId);
            logd("[BackgroundDownload](destroyDownload) 下载文件销毁 id:" + downloadId + " url:" + downloadData.url);
            if (downloadData.request != null && downloadData.status != DownloadStatus.Done){
                downloadManager.pauseRequest(downloadData.request.getId());
            }
            // Computed before the removal, because indexOf would return -1 afterwards.
            boolean wasRunning = isDownloading && downloadDataList.indexOf(downloadData) == 0;
            downloadDataList.remove(downloadData);
            allDownloadDataDic.remove(downloadId);
            if (wasRunning) {
                // Cleared so startDownload's duplicate-start guard lets the new head task begin.
                isDownloading = false;
                startDownload();
            }
        }
    }

    /**
     * Pauses, rather than cancels, every Downloading request and forgets all records. A later
     * addDownload with the same url and path can therefore find a paused request through
     * handleResumeData. Settings return to their defaults: no limit, cellular allowed,
     * networkState 0.
     */
    public void destroyDownloadAll() {
        cancelTimer();
        logd("[BackgroundDownload](destroyDownloadAll) 销毁所有下载任务:" + downloadDataList.size());
        if (downloadDataList.size() > 0) {
            for (int i = 0; i < downloadDataList.size(); i++) {
                DownloadData downloadData = downloadDataList.get(i);
                if (downloadData != null && downloadData.request != null && downloadData.status == DownloadStatus.Downloading) {
                    downloadManager.pauseRequest(downloadData.request.getId());
                }
            }
        }
        speedLimit = 0;
        isInBackgroundPause = false;
        downloadDataList.clear();
        allDownloadDataDic.clear();
        requestDownloadDataDic.clear();
        isDownloading = false;
        speed = 0;
        allowsCellularAccess = true;
        isNetworkChangePause = false;
        isChangeSpeedPause = false;
        networkState = 0;
        cancelNotification();
    }

    public class BackgroundDownloadConnectReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            updateNetworkType(context);
        }

        /**
         * Maps connectivity to networkState codes: mobile 0, Wi-Fi and Ethernet 1, anything else
         * or no available network -1. Every branch reports to the shared instance. It is called
         * from broadcasts, from setAllowsCellularAccess and from the onException timer thread.
         */
        public void updateNetworkType(Context context) {
            if (context == null) {
                BackgroundDownloadManager.getInstance().onNetworkChange(-1);
                return;
            }
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isAvailable()) {
                BackgroundDownloadManager.getInstance().onNetworkChange(-1);
                return;
            }
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE: //移动网络
                    BackgroundDownloadManager.getInstance().onNetworkChange(0);
                    break;
                case ConnectivityManager.TYPE_WIFI: //wifi网络
                case ConnectivityManager.TYPE_ETHERNET://以太网按wifi处理
                    BackgroundDownloadManager.getInstance().onNetworkChange(1);
                    break;
                default://其他的暂时标识为无网络
                    BackgroundDownloadManager.getInstance().onNetworkChange(-1);
                    break;
            }
        }
    }

    /**
     * Ordinals are sent to the game and returned by getDownloadStatus, so the order of the
     * constants must stay fixed.
     */
    public enum DownloadStatus {
        Idle, // 下载开始前的。。。。。
        Downloading,
        Pause,
        Done,
        Failed,
        DiskFullException
    }

    /**
     * One queued file. startDownload, handleResumeData and onStart set request; the callbacks
     * write status, progress and the error fields.
     */
    public class DownloadData {
        public long id;
        public String url;
        public List<String> backupUrls;
        public String filePath;
        public GetRequest request;
        public DownloadStatus status; // 0 未下载 1下载中 2暂停 3下载完成 4下载失败 5磁盘已满
        public long finishedSize;
        public int progress;
        public String error;
        public int errorCode;

        /**
         * Returns the record to a never-started state and drops its request, so the next
         * startDownload creates a new one. id, url, backupUrls and filePath are kept.
         */
        public void reset() {
            finishedSize = 0;
            progress = 0;
            error = "";
            errorCode = 0;
            request = null;
            status = DownloadStatus.Idle;
        }
    }

    public class DownloadCallback extends FileRequestCallback {
        @Override
        public GetRequest onStart(final GetRequest request) {
            DownloadData downloadData = getDownloadDataByRequestId(request.getId());
            GetRequest newRequest = request;
            if (downloadData != null) {
                // 实现限速功能
                int srcSpeedLimit = newRequest.getSpeedLimit() == 1073741824 ? 0 : newRequest.getSpeedLimit();
                if (srcSpeedLimit != speedLimit || (!isAppFocus && srcSpeedLimit > 0)) { // 前台限速，后台不限速
                    int newSpeedLimit = (speedLimit > 0 && isAppFocus) ? speedLimit : 1073741824;
                    newRequest = newRequest.newBuilder().speedLimit(newSpeedLimit).build();
                }
                // 更新对应下载数据中的的request修改id为新的request Id
                requestDownloadDataDic.remove(downloadData.request.getId());
                requestDownloadDataDic.put(newRequest.getId(), downloadData);
                downloadData.request = newRequest;
                downloadData.status = DownloadStatus.Downloading;
                logd("[BackgroundDownload](onStart) 下载文件开始 url:" + downloadData.url + " id:" + downloadData.id + " reqId:" + downloadData.request.getId());
                if (downloadStatusCallBack != null){
                    downloadStatusCallBack.callBack(downloadData.status);
                }
            }
            return newRequest;
        }

        @Override
        public void onProgress(final GetRequest request, final Progress progress) {
            DownloadData downloadData = getDownloadDataByRequestId(request.getId());
            if (downloadData != null) {
                logd("[BackgroundDownload](onProgress) 下载文件进度 url:" + downloadData.url + " 进度:" + progress.getProgress());
                // finishedSize and progress are updated even while the record is paused.
                downloadData.finishedSize = progress.getFinishedSize();
                downloadData.progress = progress.getProgress();
                if (downloadData.status == DownloadStatus.Pause) { //暂停状态下速度置0
                    speed = 0;
                }else{
                    speed = progress.getSpeed();
                }
            }
        }

        @Override
        public void onException(final GetRequest request, NetworkException e, Response<GetRequest, File, Closeable> response) {
            // Maps library error codes to a status. 10042002 gives Pause and 10042003 gives Idle.
            // 10000300 or 10000403 gives Pause with the code kept and a network recheck scheduled.
            // 10043004 or 10043005 gives DiskFullException, and every other code gives Failed,
            // both keeping the message and code. isDownloading is left unchanged; later restarts
            // go through isReStart in onNetworkChange and retryDownload.
            speed = 0;
            long reqId = request.getId();
            DownloadData downloadData = getDownloadDataByRequestId(reqId);
            if (downloadData != null) {
                int errorCode = ((FileManagerException) e.getCause()).getErrorCode();
                if (errorCode == 10042002) {
                    downloadData.status = DownloadStatus.Pause;
                    logd("[BackgroundDownload](onException) 下载文件暂停 url:" + downloadData.url + " id:" + downloadData.id + " reqId:" + reqId);
                } else if (errorCode == 10042003) {
                    downloadData.status = DownloadStatus.Idle;
                    logd("[BackgroundDownload](onException) 下载文件取消 url:" + downloadData.url + " id:" + downloadData.id + " reqId:" + reqId);
                } else if (errorCode == 10000300 || errorCode == 10000403) {
                    logd("[BackgroundDownload](onException) 网络异常，重新恢复下载 url:" + downloadData.url + " id:" + downloadData.id + " reqId:" + reqId);
                    downloadData.status = DownloadStatus.Pause;
                    downloadData.errorCode = errorCode;
                    cancelTimer();
                    final Timer recheck = timer = new Timer();
                    // The network is rechecked 100 ms later. The resulting onNetworkChange resumes
                    // the download because errorCode was stored above. cancelTimer first keeps at
                    // most one recheck pending, and the timer's thread ends after its one recheck.
                    recheck.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            connectReceiver.updateNetworkType(context);
                            recheck.cancel();
                        }
                    }, 100);
                } else if (errorCode == 10043004 || errorCode == 10043005) {
                    logd("[BackgroundDownload](onException) 下载磁盘已满 url:" + downloadData.url + " id:" + downloadData.id + " reqId:" + reqId + " error:" + e.getMessage());
                    downloadData.status = DownloadStatus.DiskFullException;
                    downloadData.error = e.getMessage();
                    downloadData.errorCode = errorCode;
                }else {
                    logd("[BackgroundDownload](onException) 下载文件错误 url:" + downloadData.url + " id:" + downloadData.id + " reqId:" + reqId + " error:" + e.getMessage());
                    downloadData.status = DownloadStatus.Failed;
                    downloadData.error = e.getMessage();
                    downloadData.errorCode = errorCode;
                }
                if (downloadStatusCallBack != null){
                    downloadStatusCallBack.callBack(downloadData.status);
                }
            }
        }

        @Override
        public void onSuccess(Response response) {
            GetRequest request = (GetRequest) response.getRequest();
            DownloadData downloadData = getDownloadDataByRequestId(request.getId());
            if (downloadData != null) {
                downloadData.status = DownloadStatus.Done;
                downloadDataList.remove(downloadData);
                logd("[BackgroundDownload](onSuccess) 下载文件完成 id:" + downloadData.id + " url:" + downloadData.url);
                updateNotification();
                if (downloadDataList.size() > 0){
                    startDownload(true);
                } else {
                    isDownloading = false;
                    logd("[BackgroundDownload](onSuccess) 下载所有任务完成...");
                }
                if (downloadStatusCallBack != null){
                    downloadStatusCallBack.callBack(downloadData.status);
                }
            }
        }
    }

    /**
     * The base does nothing; initDownloadManager installs the subclass that is actually called.
     */
    public class DownloadStatusCallback{
        public void callBack(DownloadStatus status){

        }
    }

    /**
     * All log helpers share TAG, so this module's output can be filtered together.
     */
    public static void logd(String message){
        Log.d(TAG, message);
    }

    public static void logi(String message){
        Log.i(TAG, message);
    }

    public static void loge(String message){
        Log.e(TAG, message);
    }
}

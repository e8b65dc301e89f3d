/*
 * Static entry points, called from script through the JSB bridge, that pass download control and
 * queries to the BackgroundDownloadManager singleton, plus one path that pushes a state change
 * back into JavaScript. backgroundDownloadInit sets the completion tips and QUIC hint, then
 * initialises the manager with the Cocos context and a task limit, so it belongs before tasks are
 * added or started. The start, pause, resume and retry calls each return isDownloading() read
 * right after the action, giving script the resulting running state.
 */
package com.braveren.jmybt.game37.download;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class BackgroundDownloadBridge {
    // 初始化，传入下载完提示字符串和QUIC网络提示
    public static void backgroundDownloadInit(String downloadDoneTips, String quicHint, int maxDownloadTask) {
        BackgroundDownloadManager.getInstance().setDownloadDoneTips(downloadDoneTips);
        BackgroundDownloadManager.getInstance().setQuicHint(quicHint);
        BackgroundDownloadManager.getInstance().initDownloadManager(Cocos2dxActivity.getContext(), maxDownloadTask);
    }

    /**
     * backupUrl must be non-null. An empty string means no fallback, so the manager gets an empty
     * list rather than one holding "".
     */
    public static void backgroundDownloadAdd(int downloadId, String url, String backupUrl, String downloadPath) {
        List<String> backupList = new ArrayList<>();
        if (!backupUrl.isEmpty()) {
            backupList.add(backupUrl);
        }
        BackgroundDownloadManager.getInstance().addDownload(downloadId, url, backupList, downloadPath);
    }

    //获取最新当前任务执行状态
    public static boolean backgroundDownloadGetState() {
        return BackgroundDownloadManager.getInstance().isDownloading();
    }
    
    public static boolean backgroundDownloadStart() {
        BackgroundDownloadManager.getInstance().startDownload();
        return BackgroundDownloadManager.getInstance().isDownloading();
    }
    
    public static boolean backgroundDownloadPause(boolean bAccess4G) {
        BackgroundDownloadManager.getInstance().pauseDownload();
        return BackgroundDownloadManager.getInstance().isDownloading();
    }

    public static boolean backgroundDownloadResume() {
        BackgroundDownloadManager.getInstance().resumeDownload();
        return BackgroundDownloadManager.getInstance().isDownloading();
    }

    /**
     * Builds the same zero-or-one entry backup list as backgroundDownloadAdd before asking the
     * manager to retry.
     */
    public static boolean backgroundDownloadRetry(int downloadId, String url, String backupUrl, String downloadPath) {
        List<String> backupList = new ArrayList<>();
        if (!backupUrl.isEmpty()) {
            backupList.add(backupUrl);
        }
        BackgroundDownloadManager.getInstance().retryDownload(downloadId, url, backupList, downloadPath);
        return BackgroundDownloadManager.getInstance().isDownloading();
    }

    public static void backgroundDownloadSetAllowsCellularAccess(boolean bAccess4G) {
        BackgroundDownloadManager.getInstance().setAllowsCellularAccess(bAccess4G);
    }
    
    public static void backgroundDownloadSetSpeedLimit(int kbSpeed) {
        BackgroundDownloadManager.getInstance().setSpeedLimit(kbSpeed);
    }

    public static int backgroundDownloadGetStatus(int downloadId) {
        return BackgroundDownloadManager.getInstance().getDownloadStatus(downloadId);
    }

    public static int backgroundDownloadGetDownloadSize(int downloadId) {
        // The finished size is narrowed to int, so values beyond 2147483647 do not fit and wrap.
        return (int) BackgroundDownloadManager.getInstance().getFinishedSize(downloadId);
    }

    public static float backgroundDownloadGetProgress(int downloadId) {
        return BackgroundDownloadManager.getInstance().getProgress(downloadId);
    }
    
    public static int backgroundDownloadGetSpeed() {
        // The speed is narrowed to int in the same way before reaching script.
        return (int) BackgroundDownloadManager.getInstance().getSpeed();
    }

    public static String backgroundDownloadGetError(int downloadId) {
        return BackgroundDownloadManager.getInstance().getDownloadError(downloadId);
    }
    
    public static int backgroundDownloadGetSpeedLimit() {
        return BackgroundDownloadManager.getInstance().getSpeedLimit();
    }
    
    public static boolean backgroundDownloadGetAllowsCellularAccess() {
        return BackgroundDownloadManager.getInstance().getAllowsCellularAccess();
    }

    public static void backgroundDownloadDestroy(int downloadId) {
        BackgroundDownloadManager.getInstance().destroyDownload(downloadId);
    }

    public static void backgroundDownloadDestroyAll() {
        BackgroundDownloadManager.getInstance().destroyDownloadAll();
    }

    /**
     * Wraps the state as a one-field object, for example 2 becomes {"state":2}, and sends it under
     * the command ChangeDownloadState.
     */
    public static void sendCocosDownloadState(int state) {
        JSONObject json = new JSONObject();
        json.put("state", state);
        cocosCall("ChangeDownloadState",json);
    }
    
    private static void cocosCall(final String cmd,final JSONObject cxt)
    {   
        // evalString is queued on the GL thread, where the script engine runs; the JSON text is
        // built inside the runnable.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                json.put("cmd",cmd);
                json.put("cxt",cxt);
                String str = json.toJSONString();
                // The JSON is placed inside a JS template literal, giving for example
                // callByBackgroundDownload(`{"cmd":"ChangeDownloadState","cxt":{"state":2}}`).
                Cocos2dxJavascriptJavaBridge.evalString(String.format("callByBackgroundDownload(`%s`)",str ));
            }
        });
    }
}

/*
 * Hosts the Cocos2d-x game as the Android activity and passes lifecycle, intent, result,
 * permission and configuration callbacks on to the SDKWrapper and SdkManager singletons. When a
 * background download manager already exists, it is also told about pause and resume. onCreate
 * sets cutout handling, initialises both SDK layers in a fixed sequence, then wipes patch
 * resources and game caches if the installed version name or code differs from the pair last
 * stored in SharedPreferences. onCreateView builds the GL surface and hands it to SDKWrapper.
 * attachBaseContext lets Platform wrap the context before the framework keeps it.
 */
package com.braveren.jmybt.game37;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.braveren.jmybt.game37.download.BackgroundDownloadManager;
import com.braveren.jmybt.game37.sdk.SdkManager;
import com.cyrelia.platform37.Platform;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class JMYBTActivity extends Cocos2dxActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 全面屏 cutout 
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and later, short-edges mode lets the window draw into the cutout area; the
            // params read here must be set back for the change to take effect.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
                // 初始化SDK
        SDKWrapper.getInstance().init(this);
        
        // SdkManager is given the activity first, then SdkGameInit runs, then SdkInit with a null
        // argument.
        SdkManager.getInstance().init(this);
        SdkManager.getInstance().SdkGameInit();
        SdkManager.getInstance().SdkInit(null);


        // 清理缓存逻辑
        DeleteCacheByApkCover();

        // Keeps the display from dimming or sleeping while the game runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests 5-6-5 RGB bits, no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);

        return glSurfaceView;
    }


    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
        SdkManager.getInstance().onResume();

        // Only a download manager that already exists is told the app regained focus.
        if (BackgroundDownloadManager.exist())
        {
            BackgroundDownloadManager.getInstance().onAppFocus(true);   
        }
    
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
        SdkManager.getInstance().onPause();

        if (BackgroundDownloadManager.exist())
        {
            BackgroundDownloadManager.getInstance().onAppFocus(false);   
        }    
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // SDK teardown runs only for the task's root activity, so destroying any other instance
        // leaves both SDK singletons running.
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().onDestroy();
        SdkManager.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        SdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
    
    }

    @Override
    protected void attachBaseContext(Context base) {
        base = Platform.getInstance().attachBaseContext(base);
        super.attachBaseContext(base);
    }

    @Override
    protected void onNewIntent(Intent newIntent) {

        super.onNewIntent(newIntent);
        SDKWrapper.getInstance().onNewIntent(newIntent);
        SdkManager.getInstance().onNewIntent(newIntent);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SdkManager.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
        SdkManager.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
        SdkManager.getInstance().onStop();
    }

    @Override
    public void onBackPressed() {
        // SdkManager sees the back press before the default handling, which may finish the
        // activity.
        SdkManager.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // SDKWrapper is notified before the framework handles the change and SdkManager after it.
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
        SdkManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SdkManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch made through this activity is reported to SdkManager before it happens.
        SdkManager.getInstance().startActivity(intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        SdkManager.getInstance().startActivityForResult(intent, requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
        SdkManager.getInstance().onStart();
        // Fires a focus-gained event on every start, before the window may actually have focus, so
        // SdkManager receives it at least once per start.
        onWindowFocusChanged(true);
    }

    // 版本名或版本号变化时（覆盖安装）清理补丁资源和游戏缓存
    private void DeleteCacheByApkCover(){
        // On a first launch the stored pair is "" and 0, so cleanup runs unless the current name
        // is empty and the code is 0.
        SharedPreferences sp = this.getSharedPreferences("jmybt", Context.MODE_PRIVATE);
        String lastVersionName = sp.getString("lastVersionName", "");
        int lastVersionCode = sp.getInt("lastVersionCode", 0);
        String curVersionName = NativeAPI.getVersionName();
        int curVersionCode = NativeAPI.getVersionCode();
        Log.d("JMYBT", "----lastVersionName: " + lastVersionName);
        Log.d("JMYBT", "----curVersionName: " + curVersionName);
        Log.d("JMYBT", "----lastVersionCode: " + lastVersionCode);
        Log.d("JMYBT", "----curVersionCode: " + curVersionCode);

        // Both values must match to skip cleanup; for example, stored 1.0.0/10 against current
        // 1.0.0/11 differs in code, so cleanup runs.
        if (curVersionName.equals(lastVersionName) && curVersionCode == lastVersionCode ){
            return;
        }

        Cocos2dxHelper.deleteDirectory(Cocos2dxHelper.getWritablePath() + "/patch/mainRes/");
        Cocos2dxHelper.deleteFile(Cocos2dxHelper.getWritablePath() + "/patch/mainRes.json");
        Cocos2dxHelper.deleteDirectory(Cocos2dxHelper.getWritablePath() + "/gamecaches/");
        // The new version is written only after the deletes, so if the process dies partway
        // through, the next launch repeats the cleanup.
        sp.edit().putString("lastVersionName", curVersionName).commit();
        sp.edit().putInt("lastVersionCode", curVersionCode).commit();
    }
}

/*
 * Bridges a Cocos2d-x game's script layer and a platform SDK with JSON messages that flow both
 * ways. Incoming messages reach OnCall as {"cmd","cxt"}. They are moved to the UI thread and
 * dispatched by reflection to the public method whose name equals cmd, which receives cxt as text.
 * Replies go back through call, which wraps a command name and a JSONObject in the same envelope
 * and posts it to the GL thread for SdkBridge.cocosCall. Login, switch, pay, share, ad and init
 * results come through one listener shape that reads and updates the manager's shared fields: init
 * progress, the cached login Bundle and the switch and kick-out flags.
 */
package com.braveren.jmybt.game37.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrelia.age.AgeFloatManager;
import com.cyrelia.common.api.SqResultListener;
import com.cyrelia.common.constants.BundleConstants;
import com.cyrelia.login.LoginResultListener;
import com.cyrelia.common.data.bean.RoleInfoBean;
import com.cyrelia.common.data.bean.SqPayBean;
import com.cyrelia.common.data.share.ShareContentType;
import com.cyrelia.common.data.share.ShareDmBean;
import com.cyrelia.common.data.share.SharePlatformType;
import com.cyrelia.platform37.PerformFeature;
import com.cyrelia.platform37.Platform;
import com.cyrelia.platform37.SqSimpleCallback;
import com.cyrelia.platform37.common.SqAppConfig;
import com.cyrelia.platform37.pay.SqProductDetail;
import com.privoza.login.utils.LoginMethodUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Every public method here can be reached from script through callMethod by name, so renaming a
 * public method, or adding one with the same name, changes which command it answers.
 */
public class SdkManager {
    /**
     * Lazily created and unsynchronised; the first getInstance call creates it, and each log
     * helper makes such a call.
     */
    public static SdkManager mInstance;
    private static final String Tag = "SDK";
    /**
     * The Activity passed to init. onCallInternal drops every incoming command while this is null,
     * and the SDK calls that need a context or an Activity use it.
     */
    private Activity mContext = null;

    /**
     * Creates the instance on first use and returns the same one afterwards.
     */
    public static SdkManager getInstance() {
        if (mInstance == null) {
            mInstance = new SdkManager();
        }
        return mInstance;
    }

    /**
     * Stores the Activity and resets the init and account flags, so the next SdkInit starts a
     * fresh init cycle. cacheBundle, the cached login result, is not reset here.
     */
    public void init(Activity activity) {
        mContext = activity;
        mIsSdkInitializing = false;
        mSdkInitCxtObj = null;
        mIsKickOut = false;
        mIsChangeAccount = false;
        mCanSdkInitCall = false;
    }

    /**
     * Entry point from script. The Runnable moves dispatch onto the UI thread of the Activity that
     * Cocos2dxHelper returns, so every Sdk* handler runs there whatever thread the script called
     * from.
     */
    public void OnCall(String json) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onCallInternal(json);
            }
        });
    }

    /**
     * Rejects null JSON and a missing Activity, then splits the message into cmd and cxt and
     * dispatches it. A failed dispatch is only logged, and the game receives no reply for it.
     */
    private void onCallInternal(String json) {
        if (json == null) {
            loge("[SdkManager](onCallInternal)json参数为空");
            return;
        }
        if (mContext == null) {
            loge("[SdkManager](onCallInternal)mContext为空...");
            return;
        }

        logi("[SdkManager](onCallInternal)ts调用安卓原生层onCall:" + json);
        // cxt is read with getString, so an object payload reaches the handler as JSON text. For
        // example, {"cmd":"SdkPay","cxt":{"orderId":"A1"}} invokes SdkPay with the string
        // {"orderId":"A1"}. A missing cmd yields null, and callMethod then returns false.
        JSONObject obj = JSONObject.parseObject(json);
        boolean result = callMethod(obj.getString("cmd"), obj.getString("cxt"));
        if (!result) {
            loge("[SdkManager](onCallInternal)onCall调用失败: " + json);
        }
    }

    /**
     * Returns true only when a public method with this exact name was found and invoke finished
     * without throwing. An empty name, no match, or an exception thrown by the handler (wrapped by
     * reflection) all give false, after the stack trace is printed.
     */
    private boolean callMethod(String methodName, String paramJsonStr) {
        boolean result = false;
        if (!TextUtils.isEmpty(methodName)) {
            try {
                // getMethods lists public methods only, including inherited ones, so private
                // helpers such as GetRoleInfoBean cannot be reached by a command.
                Method[] methods = getClass().getMethods();
                for (Method method : methods) {
                    if (method.getName().equals(methodName)) {
                        Class<?>[] params = method.getParameterTypes();
                        for (Class<?> cls : params) {
                            logi("TEST-method: " + cls.getName());
                        }
                        // A matched method that has parameters receives the cxt string as its
                        // single argument, and a method without parameters, such as
                        // SdkShareExposureReport, is called bare. A method with more than one
                        // parameter, or a non-String one, makes invoke throw; the catch below
                        // handles it and the result stays false.
                        if (params.length > 0) {
                            method.invoke(this, paramJsonStr);
                        } else {
                            method.invoke(this);
                        }
                        // The break means only one match runs. getMethods has no defined order, so
                        // a second method with the same name would not reliably be the one chosen.
                        result = true;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Sends a reply to the game. Posting to the Cocos GL thread means the reply reaches the script
     * on that thread, whichever thread the SDK callback arrived on.
     */
    public void call(String methodName, JSONObject paramJson) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                callInternal(methodName, paramJson);
            }
        });
    }

    /**
     * Builds the same {"cmd","cxt"} envelope that incoming messages use, but here cxt is a nested
     * object rather than text.
     */
    private void callInternal(String methodName, JSONObject paramJson) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("cmd", methodName);
        jsonObj.put("cxt", paramJson);
        String jsonStr = JSONObject.toJSONString(jsonObj);
        // Only the command is logged, the payload may carry the login token
        logi("[SdkManager](callInternal)安卓调用cocos: " + methodName);
        SdkBridge.cocosCall(jsonStr);
    }

    /**
     * Each call returns a new listener instance, but every instance reads and writes the same
     * manager fields, so results from separate flows share the cached login and the flags. Each
     * reply goes out under the command name the game used to start that flow.
     */
    private SqResultListener getSqResultListener() {
        // One listener shape serves every SDK flow. requestType selects the flow (0 init, 1 login,
        // 2 pay, 3 switch/login, 4 share, 5 logout, 6 rewarded ad, 7 review, 8 binding) and retCode
        // 0 means success.
        return (int requestType, int retCode, Bundle bundle) -> {
            logd("回调，code== " + requestType + ",state==" + retCode);
            String errMsg = "";
            switch (requestType) {
                case 0: // init
                    if (retCode == 0) {// 成功
                        logi("[SdkManager](SdkInit)调用SdkInit成功");
                        JSONObject info = new JSONObject();
                        info.put("result", true);
                        // The update details and the two account flags are added only when a
                        // bundle is present. A later SdkInit replay writes both flags again in any
                        // case.
                        if (bundle != null) {
                            boolean isUpdate = bundle.getBoolean("isUpdate");
                            String updateType = bundle.getString("updateType");
                            logd("isUpdate " + isUpdate + ", updateType " + updateType);
                            info.put("isUpdate", isUpdate);
                            info.put("updateType", updateType);
                            info.put("isKickOut", mIsKickOut);
                            info.put("isChangeAccount", mIsChangeAccount);
                        }
                        // refer, gid and pid from the platform config are added on every
                        // successful init, with or without a bundle.
                        SqAppConfig appConfig = Platform.getInstance().getAppConfig();
                        info.put("refer", appConfig.refer);
                        info.put("gid", appConfig.gid);
                        info.put("pid", appConfig.pid);
                        // Cached so that a later SdkInit can replay this result instead of
                        // initialising again. mIsSdkInitializing stays true after success, and
                        // that is what sends later calls down the replay path.
                        mSdkInitCxtObj = info;
                        // The result is sent only once the game has called SdkInit with a payload.
                        // Until then it waits in mSdkInitCxtObj for that call.
                        if (mCanSdkInitCall) {
                            getInstance().call("SdkInit", info);
                        }
                        // The init-success analytics event is reported whether or not the game was
                        // told of the result.
                        SdkGameInitSuccess();
                    } else {
                        loge("[SdkManager](SdkInit)调用SdkInit失败");
                        // Clearing the flag on failure makes the next SdkInit start a new platform
                        // init instead of replaying. Nothing is cached on failure.
                        mIsSdkInitializing = false;
                        JSONObject info = new JSONObject();
                        info.put("result", false);
                        errMsg = bundle != null ? bundle.getString("errMsg") : "";
                        info.put("errMsg", errMsg);
                        if (mCanSdkInitCall) {
                            getInstance().call("SdkInit", info);
                        }
                    }
                    break;
                case 1: // login
                    if (retCode == 0) {// 成功
                        logi("[SdkManager](SdkInit)调用SdkLogin成功");
                        // A direct login clears the switch flag, which later SdkInit replays
                        // report as isChangeAccount.
                        mIsChangeAccount = false;
                        JSONObject info = new JSONObject();
                        info.put("result", true);
                        SqAppConfig appConfig = Platform.getInstance().getAppConfig();
                        info.put("refer", appConfig.refer);
                        info.put("gid", appConfig.gid);
                        info.put("pid", appConfig.pid);
                        if (bundle != null) {
                            String token = bundle.getString("token");
                            info.put("token", token);
                        }
                        getInstance().call("SdkLogin", info);
                        // The successful Bundle becomes the reference login. Case 3 compares its
                        // token, and SdkChangeAccount answers from it. The failure branch below
                        // clears it.
                        cacheBundle = bundle;
                    } else {
                        logi("[SdkManager](SdkInit)调用SdkLogin失败");
                        JSONObject info = new JSONObject();
                        info.put("result", false);
                        errMsg = bundle != null ? bundle.getString(LoginResultListener.BUNDLE_KEY_ERROR_MSG) : "";
                        info.put("errMsg", errMsg);
                        getInstance().call("SdkLogin", info);
                        cacheBundle = null;
                    }
                    break;
                case 2: // pay
                    if (retCode == 0) {// 成功
                        logi("[SdkManager](SdkPay)调用SDK支付成功");
                        JSONObject info = new JSONObject();
                        info.put("result", true);
                        getInstance().call("SdkPay", info);
                    } else {// 失败
                        logi("[SdkManager](SdkPay)调用SDK支付失败");
                        JSONObject info = new JSONObject();
                        info.put("result", false);
                        errMsg = bundle != null ? bundle.getString(BundleConstants.KeyBundle.KEY_PLATFORM_ERROR_MESSAGE) : "";
                        info.put("errMsg", errMsg);
                        getInstance().call("SdkPay", info);
                    }
                    break;
                case 3: // account switch / login
                    // An empty Bundle is treated as a failed login and answered under SdkLogin,
                    // not under the switch command.
                    if (!bundle.isEmpty()) {
                        int loginType = bundle.getInt(BundleConstants.KeyBundle.KEY_LOGIN_METHOD_TYPE);
                        logi("[SdkManager](SdkInit)调用SdkLogin成功,loginType =" + loginType);
                        // A result whose login method type equals the one held by LoginMethodUtils
                        // follows the login-style rules below. Any other type is handled as an
                        // in-game account switch in the else branch.
                        if (loginType == LoginMethodUtils.loginType) {
                            if (retCode == 0) {// 成功
                                String token =  bundle.getString("token");
                                String cacheToken = cacheBundle != null ? cacheBundle.getString("token") : null;
                                // Example: with cached token A and new token B, the switch path
                                // runs: it replies under SdkSetSwitchAccountListener and sets
                                // mIsChangeAccount. With the same token A, an empty new token, or
                                // no cached login, the else path runs and the result is treated as
                                // a fresh login.
                                if (cacheBundle != null && !TextUtils.isEmpty(token) && !TextUtils.equals(cacheToken, token)) {
                                        cacheBundle = bundle;
                                        logi("[SdkManager](SdkChangeAccount)已登录后切换账号");
                                        mIsChangeAccount = true;
                                        JSONObject info = new JSONObject();
                                        info.put("result", true);
                                        getInstance().call("SdkSetSwitchAccountListener", info);

                                }else {
                                    // On both paths the new Bundle replaces the cache, so the next
                                    // comparison uses this token.
                                    cacheBundle = bundle;
                                    mIsChangeAccount = false;
                                    JSONObject info = new JSONObject();
                                    info.put("result", true);
                                    SqAppConfig appConfig = Platform.getInstance().getAppConfig();
                                    info.put("refer", appConfig.refer);
                                    info.put("gid", appConfig.gid);
                                    info.put("pid", appConfig.pid);
                                    info.put("token", token);
                                    getInstance().call("SdkLogin", info);
                                    // Mirrors a case 1 success: config and token go to SdkLogin,
                                    // and the init-success event is reported again.
                                    SdkGameInitSuccess();
                                }
                            } else {
                                logi("[SdkManager](SdkInit)调用SdkLogin失败");
                                JSONObject info = new JSONObject();
                                info.put("result", false);
                                getInstance().call("SdkLogin", info);
                                cacheBundle = null;
                            }


                        } else {
                            // Other login method types count as a switch. Success caches the
                            // Bundle and sets mIsChangeAccount, failure clears the cache, and both
                            // reply under SdkSetSwitchAccountListener.
                            if (retCode == 0) {// 成功
                                cacheBundle = bundle;
                                logi("[SdkManager](SdkChangeAccount)调用切换账号成功");
                                mIsChangeAccount = true;
                                JSONObject info = new JSONObject();
                                info.put("result", true);
                                getInstance().call("SdkSetSwitchAccountListener", info);
                            } else {
                                logi("[SdkManager](SdkChangeAccount)调用切换账号失败");
                                JSONObject info = new JSONObject();
                                info.put("result", false);
                                getInstance().call("SdkSetSwitchAccountListener", info);
                                cacheBundle = null;
                            }
                                
                        }

                    } else {
                        logi("[SdkManager](SdkChangeAccount)调用切换账号失败 bundle 为空");
                        JSONObject info = new JSONObject();
                        info.put("result", false);
                        getInstance().call("SdkLogin", info);
                        cacheBundle = null;
                    }
                    break;
                // Both success and failure reply under SdkShare, with only the result flag and no
                // error text.
                case 4: {// 分享
                    JSONObject info = new JSONObject();
                    if (retCode == 0) {// 成功
                        loge("分享成功");
                        info.put("result", true);
                    } else {// 失败
                        loge("分享失败");
                        info.put("result", false);
                    }

                    getInstance().call("SdkShare", info);

                    break;
                }
                case 5: // logout
                    if (retCode == 0) {// 成功
                        // Clearing the cache on logout makes a following SdkChangeAccount start
                        // the SDK's own switch flow instead of answering with the old token.
                        cacheBundle = null;
                        logi("[SdkManager](SdkLogout)调用退出游戏成功");
                        JSONObject info = new JSONObject();
                        info.put("result", true);
                        getInstance().call("SdkLogout", info);
                    } else {// 失败
                        logi("[SdkManager](SdkLogout)调用退出游戏失败");
                        JSONObject info = new JSONObject();
                        info.put("result", false);
                        errMsg = bundle != null ? bundle.getString("errMsg") : "";
                        info.put("errMsg", errMsg);
                        getInstance().call("SdkLogout", info);
                    }
                    break;
                case 6:// 激励广告的回调
                    if (retCode == 0) {// 成功
                        JSONObject info = new JSONObject();
                        info.put("result", true);
                        // audioEvent maps as follows: 1 gives state 2, 2 gives state 3, and an
                        // absent key (getInt returns 0) or any other value gives state 1.
                        if (bundle != null && bundle.getInt("audioEvent") == 1) {
                            info.put("state", 2);
                        } else if (bundle != null && bundle.getInt("audioEvent") == 2) {
                            info.put("state", 3);
                        } else {
                            info.put("state", 1);
                        }
                        getInstance().call("SdkShowAdReward", info);
                    } else {// 失败
                        JSONObject info = new JSONObject();
                        info.put("result", false);
                        // This failure reads the errorMsg key, while the init and logout failures
                        // read errMsg.
                        errMsg = bundle != null ? bundle.getString("errorMsg") : "";
                        info.put("errMsg", errMsg);
                        getInstance().call("SdkShowAdReward", info);
                    }
                    break;
                // Review and binding results are only logged; the game receives no reply for them.
                case 7://评分回调
                    if (retCode == 0) {// 成功
                        loge("好评成功");
                    } else {// 失败
                        loge("好评失败");
                    }
                    break;
                case 8:// 账号绑定
                    if (retCode == 0) {// 成功
                        loge("账号绑定成功");
                    } else {// 失败
                        loge("账号绑定失败");
                    }
                    break;
                default:
                    break;

            }
        };
    }

    /**
     * True from the first SdkInit until an init failure clears it; while true, SdkInit replays
     * instead of starting the platform init again.
     */
    private boolean mIsSdkInitializing = false;
    /**
     * The last successful init reply. SdkInit refreshes its two flags before replaying it.
     */
    private JSONObject mSdkInitCxtObj = null;
    /**
     * Sent to the game as isKickOut in init replies.
     */
    private boolean mIsKickOut = false;
    /**
     * Set when the listener detects an account switch, and cleared by a login, by SdkChangeAccount
     * answering from the cache, or by init. Sent to the game as isChangeAccount.
     */
    private boolean mIsChangeAccount = false;
    /**
     * Stays false until the game calls SdkInit with a non-null payload; only then are init results
     * sent to the game.
     */
    private boolean mCanSdkInitCall = false;
    /**
     * The Bundle from the last successful login or switch. It is null after logout, after a failed
     * login or switch, or before any login.
     */
    private Bundle cacheBundle = null;

    /**
     * Worked sequence: SdkInit(null) starts the platform init silently, and its success is cached.
     * A later SdkInit("{}") sets mCanSdkInitCall, finds init already under way, and replays the
     * cached object with the current flags. If that first init is still pending, nothing is sent
     * now, and the listener sends the result when it arrives. After a failure the flag is clear,
     * so the next call initialises again.
     */
    public void SdkInit(String paramStr) {
        logi("[SdkManager](SdkInit)调用SdkInit");
        // Only a non-null payload enables replies. Through OnCall the payload is null when the
        // message omits cxt.
        if (paramStr != null) {
            mCanSdkInitCall = true;
        }
        // Guards against a second platform init, whether the first is pending or has already
        // succeeded.
        if (mIsSdkInitializing) {
            if (mSdkInitCxtObj != null && mCanSdkInitCall) {
                mSdkInitCxtObj.put("isKickOut", mIsKickOut);
                mSdkInitCxtObj.put("isChangeAccount", mIsChangeAccount);
                getInstance().call("SdkInit", mSdkInitCxtObj);
            }
            return;
        }
        // Set before the platform init is called, so a call that arrives while it runs takes the
        // replay path.
        mIsSdkInitializing = true;
        Platform.getInstance().init(mContext,
            "YOUR_APP_KEY", getSqResultListener());
    }

    /**
     * Reports a game_init analytics event with an empty property map; the game gets no reply. Its
     * zero parameters make callMethod invoke it without the cxt text.
     */
    public void SdkGameInit() {
        logi("[SdkManager](SdkGameInit)SdkGameInit");
        Platform.getInstance().getSdkAgent().customEvent("game_init", new HashMap<>());
    }

    /**
     * Public, so the game can also trigger it by command. The listener calls it after init success
     * and after a login-style result in case 3.
     */
    public void SdkGameInitSuccess() {
        logi("[SdkManager](SdkGameInitSuccess)SdkGameInitSuccess");
        Platform.getInstance().getSdkAgent().customEvent("game_init_succ", new HashMap<>());
    }

    /**
     * The payload is ignored. The result arrives through case 1 or case 3 of the shared listener.
     */
    public void SdkLogin(String paramStr) {
        logi("[SdkManager](SdkInit)调用SdkLogin");
        //启动登录服务
        Platform.getInstance().login();
    }

    /**
     * Only logs. The switch flag is set by the listener, not here.
     */
    public void SetChangeAccountState(String paramStr) {
        logi("[SdkManager](SetChangeAccount)主动切换账号标记");
    }

    /**
     * Takes one of two paths. With no cached login it starts the SDK's switch flow, and the result
     * arrives through case 3 of the listener. With a cached login it replies at once under
     * SdkChangeAccount with the cached token and config, clears the switch flag, and makes no SDK
     * call.
     */
    public void SdkChangeAccount(String paramStr) {
        logi("[SdkManager](SdkChangeAccount)调用切换账号");
        if(cacheBundle == null){
            Platform.getInstance().changeAccount();
            return;
        }
        logi("[SdkManager](SdkChangeAccount)调用切换账号成功");
        mIsChangeAccount = false;
        JSONObject info = new JSONObject();
        info.put("result", true);
        SqAppConfig appConfig = Platform.getInstance().getAppConfig();
        info.put("gid", appConfig.gid);
        info.put("pid", appConfig.pid);
        info.put("refer", appConfig.refer);
        info.put("token", cacheBundle.getString("token"));
        getInstance().call("SdkChangeAccount", info);
    }

    /**
     * Turns the game's order JSON into an SqPayBean and starts payment. The result arrives through
     * case 2 of the listener. Any parse failure is logged and returns with no SDK call and no
     * reply to the game.
     */
    public void SdkPay(String paramStr) {
        logi("[SdkManager](SdkPay)调用SdkPay");
        try {
            JSONObject payInfo = JSONObject.parseObject(paramStr);
            String orderId = payInfo.getString("orderId");
            String productName = payInfo.getString("productName");
            String currencyName = payInfo.getString("moneyCurrencyName");
            // The currency name falls back from moneyCurrencyName to gameCurrencyName when the
            // first is missing or empty.
            if (TextUtils.isEmpty(currencyName)) {
                currencyName = payInfo.getString("gameCurrencyName");
            }
            String serverId = payInfo.getString("serverId");
            String serverName = payInfo.getString("serverName");
            String extend = payInfo.getString("param");
            // The extend field is capped at 255 characters: a 300-character param keeps its first
            // 255, and null passes through unchanged.
            if (extend != null && extend.length() > 255) {
                extend = extend.substring(0, 255);
            }
            String roleId = payInfo.getString("roleId");
            String roleName = payInfo.getString("roleName");
            String orderTime = payInfo.getString("orderTime");
            String productId = payInfo.getString("productId");
            String sign = payInfo.getString("orderSignature");
            
            // A missing or empty level becomes 0, and trim lets " 12 " parse as 12. A non-numeric
            // level throws and aborts the payment.
            String levelStr = payInfo.getString("roleLevel");
            if (TextUtils.isEmpty(levelStr)) {
                levelStr = "0";
            }
            levelStr = levelStr.trim();
            int roleLevel = Integer.parseInt(levelStr);

            // price is required. A missing price makes parseDouble(null) throw, and a non-numeric
            // one throws too; either aborts the payment.
            String priceStr = payInfo.getString("price");
            double price = Double.parseDouble(priceStr);
            // 将金额强制转换为保留4位小数的有效数字
            priceStr = String.format(Locale.US, "%.4f", price);
            // Locale.US keeps a dot as the decimal separator, so parseFloat can read the formatted
            // text back. Rounding to four places gives, for example, "0.123456" to "0.1235" to
            // 0.1235f.
            float cost = Float.parseFloat(priceStr);
            // 兑换比例，为空时默认为1
            String rateStr = payInfo.getString("radio");
            // The rate is read from the radio key. Missing or empty becomes 1, the value is
            // trimmed, and a non-integer such as "1.5" throws.
            if (TextUtils.isEmpty(rateStr)) {
                rateStr = "1";
            }
            rateStr = rateStr.trim();
            int rate = Integer.parseInt(rateStr);
            // 订单发生时间，毫秒时间戳转换为秒
            if (TextUtils.isEmpty(orderTime)) {
                orderTime = "0";
            }
            orderTime = orderTime.trim();
            long time = Long.parseLong(orderTime);
            // Values of 10^10 or more are treated as milliseconds: 12345678901234 becomes
            // 12345678901, while 1234567890 stays as seconds. A missing time becomes 0.
            if (time >= 10000000000L) {
                time = time / 1000;
            }

            // A missing role id becomes "0". The builder parses it as a long, so a non-numeric
            // role id aborts the payment.
            if (TextUtils.isEmpty(roleId)) {
                roleId = "0";
            }
            roleId = roleId.trim();
            
            // productName fills both the name and the description. time is passed as a seconds
            // string and money as the rounded float.
            SqPayBean payBean = new SqPayBean();
            payBean.setOrderId(orderId)
                    .setProductName(productName)
                    .setServerId(serverId)
                    .setServerName(serverName)
                    .setExtend(extend)
                    .setRoleId(Long.parseLong(roleId))
                    .setRoleName(roleName)
                    .setProductDesc(productName)
                    .setProductId(productId)
                    .setCurrencyName(currencyName)
                    .setTime(String.valueOf(time))
                    .setMoney(cost)
                    .setRadio(rate)
                    .setRoleLevel(roleLevel)
                    .setSign(sign);
            Platform.getInstance().pay(payBean);

        } catch (Exception e) {
            loge("[SdkManager](SdkPay)调用支付失败 :: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Asks the SDK for the age-appropriate config. When the success callback carries a non-empty
     * icon URL, it replies under SdkPerformFeatureIcon with that URL; otherwise it replies with
     * result false.
     */
    public void SdkPerformFeatureIcon(String params) {
        logi("[SdkManager](SdkPerformFeature)调用适龄提示");
        Platform.getInstance().performFeature(mContext,
                PerformFeature.PerformFeatureType.AGE_APPROPRIATE_CONFIG,
                null,
                new SqSimpleCallback<Bundle>() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        String iconUrl = bundle.getString(AgeFloatManager.KEY_ICON);
                        if (!TextUtils.isEmpty(iconUrl)) {
                            JSONObject info = new JSONObject();
                            info.put("result", true);
                            info.put("iconUrl", iconUrl);
                            SdkManager.getInstance().call("SdkPerformFeatureIcon", info);
                        } else {
                            JSONObject info = new JSONObject();
                            info.put("result", false);
                            SdkManager.getInstance().call("SdkPerformFeatureIcon", info);
                        }

                    }
                });
    }

    /**
     * Shows the SDK's age prompt with no callback, so this command never gets a reply.
     */
    public void SdkPerformFeatureTips(String params) {
        logi("[SdkManager](SdkPerformFeatureTips)调用适龄提示");
        Platform.getInstance().performFeature(mContext,
                PerformFeature.PerformFeatureType.SHOW_AGE_APPROPRIATE,
                null, null);
    }

    /**
     * Only logs. Replies under this command name come from the shared listener when a switch is
     * detected.
     */
    public void SdkSetSwitchAccountListener(String paramStr) {
        logi("[SdkManager](SdkSetSwitchAccountListener)调用切换账号监听");
    }

    /**
     * Only logs. Nothing in this class replies under this command name.
     */
    public void SdkSetAuthResultListener(String paramStr) {
        logi("[SdkManager](SdkSetAuthResultListener)调用踢下线监听");
    }


    /**
     * Opens the SDK's customer service view; no reply is sent.
     */
    public void SdkOpenCustomerServiceConversation(String paramStr) {
        logi("[SdkManager](SdkOpenCustomerServiceConversation)调用打开客服");
        Platform.getInstance().openCustomService();
    }

    /**
     * Shared builder for the role reports. roleCreateTime, roleLevel, roleLevelUpTime and vipLevel
     * are all Integer, so swapping arguments compiles without error.
     */
    private RoleInfoBean GetRoleInfoBean(String serverId,String serverName,String partyName,String roleId,String roleName,String roleBalance,Integer roleCreateTime ,Integer roleLevel,Integer roleLevelUpTime,Integer vipLevel ){
        RoleInfoBean roleBean = new RoleInfoBean();
        roleBean.setServerId(serverId)
                .setServerName(serverName)
                .setPartyName(partyName)
                .setRoleId(roleId)
                .setRoleName(roleName)
                .setRoleBalance(roleBalance)
                .setRoleCreateTime(roleCreateTime)
                .setRoleLevel(roleLevel)
                .setRoleLevelUpTime(roleLevelUpTime)
                .setVipLevel(vipLevel);

        return roleBean;
    }

    /**
     * The five role-report methods parse the same fields. A missing or non-numeric roleLevel,
     * vipLevel, roleCTime or roleLevelMTime throws; the error is logged only at debug level, and
     * nothing is reported to the SDK. This one reports a level-up.
     */
    public void SdkUpgradeRoleInfo(String paramStr) {
        logi("[SdkManager](SdkUpgradeRoleInfo)调用角色升级上报");
        try {
            JSONObject json = JSONObject.parseObject(paramStr);
            String serverId = json.getString("serverId");
            String serverName = json.getString("serverName");
            String roleId = json.getString("roleId");
            String roleName = json.getString("roleName");
            int roleLevel = Integer.parseInt(json.getString("roleLevel"));//进行强制转换
            String roleBalance = json.getString("balance");
            String partyName = json.getString("partyName");
            int vipLevel = Integer.parseInt(json.getString("vipLevel"));
            // Times are parsed as int, so values above 2147483647, such as millisecond timestamps,
            // throw and abort the report.
            int roleCreateTime = Integer.parseInt(json.getString("roleCTime"));
            int roleLevelUpTime = Integer.parseInt(json.getString("roleLevelMTime"));

            // The roleBalance and partyName strings are passed through as given and may be null.
            RoleInfoBean roleBean = GetRoleInfoBean(serverId,serverName,partyName,roleId,roleName,roleBalance,roleCreateTime,roleLevel,roleLevelUpTime,vipLevel);
            Platform.getInstance().getSdkAgent().roleLevelUp(roleBean);
        } catch (Exception e) {
            logd("[SdkManager](SdkUpgradeRoleInfo)调用onUpgradeRoleInfo失败: " + e.getMessage());
        }
    }

    /**
     * Reports that a role entered a server, using the same parsing and failure rules as
     * SdkUpgradeRoleInfo.
     */
    public void SdkSubmitRoleInfo(String paramStr) {
        logi("[SdkManager](SdkSubmitRoleInfo)调用进服上报");
        try {
            JSONObject json = JSONObject.parseObject(paramStr);
            String serverId = json.getString("serverId");
            String serverName = json.getString("serverName");
            String roleId = json.getString("roleId");
            String roleName = json.getString("roleName");
            int roleLevel = Integer.parseInt(json.getString("roleLevel"));
            String roleBalance = json.getString("balance");
            String partyName = json.getString("partyName");
            int vipLevel = Integer.parseInt(json.getString("vipLevel"));
            int roleCreateTime = Integer.parseInt(json.getString("roleCTime"));
            int roleLevelUpTime = Integer.parseInt(json.getString("roleLevelMTime"));

            RoleInfoBean roleBean = GetRoleInfoBean(serverId,serverName,partyName,roleId,roleName,roleBalance,roleCreateTime,roleLevel,roleLevelUpTime,vipLevel);
            Platform.getInstance().getSdkAgent().roleLogin(roleBean);
        } catch (Exception e) {
            logd("[SdkManager](SdkSubmitRoleInfo)调用SdkSubmitRoleInfo失败: " + e.getMessage());
        }
    }

    /**
     * Reports role creation, using the same parsing and failure rules as SdkUpgradeRoleInfo.
     */
    public void SdkCreateRoleInfo(String paramStr) {
        logi("[SdkManager](SdkCreateRoleInfo)调用创角上报");
        try {
            JSONObject json = JSONObject.parseObject(paramStr);
            String serverId = json.getString("serverId");
            String serverName = json.getString("serverName");
            String roleId = json.getString("roleId");
            String roleName = json.getString("roleName");
            int roleLevel = Integer.parseInt(json.getString("roleLevel"));
            String roleBalance = json.getString("balance");
            String partyName = json.getString("partyName");
            int vipLevel = Integer.parseInt(json.getString("vipLevel"));
            int roleCreateTime = Integer.parseInt(json.getString("roleCTime"));
            int roleLevelUpTime = Integer.parseInt(json.getString("roleLevelMTime"));

            RoleInfoBean roleBean = GetRoleInfoBean(serverId,serverName,partyName,roleId,roleName,roleBalance,roleCreateTime,roleLevel,roleLevelUpTime,vipLevel);
            Platform.getInstance().getSdkAgent().roleCreated(roleBean);
        } catch (Exception e) {
            logd("[SdkManager](SdkCreateRoleInfo)调用SdkCreateRoleInfo失败: " + e.getMessage());
        }
    }

    /**
     * Reports that the role finished the tutorial, using the same parsing and failure rules.
     */
    public void SdkCompleteTutorial(String paramStr) {
        logi("[SdkManager](SdkCompleteTutorial)调用角色完成新手引导上报");
        try {
            JSONObject json = JSONObject.parseObject(paramStr);
            String serverId = json.getString("serverId");
            String serverName = json.getString("serverName");
            String roleId = json.getString("roleId");
            String roleName = json.getString("roleName");
            int roleLevel = Integer.parseInt(json.getString("roleLevel"));
            String roleBalance = json.getString("balance");
            String partyName = json.getString("partyName");
            int vipLevel = Integer.parseInt(json.getString("vipLevel"));
            int roleCreateTime = Integer.parseInt(json.getString("roleCTime"));
            int roleLevelUpTime = Integer.parseInt(json.getString("roleLevelMTime"));

            RoleInfoBean roleBean = GetRoleInfoBean(serverId,serverName,partyName,roleId,roleName,roleBalance,roleCreateTime,roleLevel,roleLevelUpTime,vipLevel);
            Platform.getInstance().getSdkAgent().completeTutorial(roleBean);
        } catch (Exception e) {
            logd("[SdkManager](SdkCompleteTutorial)调用SdkCompleteTutorial失败: " + e.getMessage());
        }
    }

    /**
     * Reports that the role left the server, using the same parsing and failure rules.
     */
    public void SdkExitServerReport(String paramStr) {
        logi("[SdkManager](SdkExitServerReport)调用退服上报");
        try {
            JSONObject json = JSONObject.parseObject(paramStr);
            String serverId = json.getString("serverId");
            String serverName = json.getString("serverName");
            String roleId = json.getString("roleId");
            String roleName = json.getString("roleName");
            int roleLevel = Integer.parseInt(json.getString("roleLevel"));
            String roleBalance = json.getString("balance");
            String partyName = json.getString("partyName");
            int vipLevel = Integer.parseInt(json.getString("vipLevel"));
            int roleCreateTime = Integer.parseInt(json.getString("roleCTime"));
            int roleLevelUpTime = Integer.parseInt(json.getString("roleLevelMTime"));

            RoleInfoBean roleBean = GetRoleInfoBean(serverId,serverName,partyName,roleId,roleName,roleBalance,roleCreateTime,roleLevel,roleLevelUpTime,vipLevel);
            Platform.getInstance().getSdkAgent().roleLogout(roleBean);
        } catch (Exception e) {
            logd("[SdkManager](SdkExitServerReport)调用SdkExitServerReport失败: " + e.getMessage());
        }
    }

    /**
     * Has no parameters, so callMethod invokes it without the cxt text. Map.of gives a fixed
     * one-entry property map.
     */
    public void SdkShareExposureReport() {
        Platform.getInstance().getSdkAgent().customEvent(
            "dmshare_entry_expose",
           Map.of("placement", "sharepoint")
        );
    }

    /**
     * Forwards a named analytics event with optional properties; no reply is sent, and failures
     * are logged only at debug level.
     */
    public void SdkReportGameStatsEvent(String paramStr) {
        logi("[SdkManager](SdkReportGameStatsEvent)调用Game Stats普通事件上报");
        try {
            JSONObject json = JSONObject.parseObject(paramStr);
            String eventName = json.getString("eventName");
            // An empty name is refused, and so is progressUpdate; progress values go through
            // SdkReportGameStatsProgress instead.
            if (TextUtils.isEmpty(eventName) || "progressUpdate".equals(eventName)) {
                loge("[SdkManager](SdkReportGameStatsEvent)eventName非法: " + eventName);
                return;
            }
            Map<String, Object> properties = new HashMap<>();
            // properties is optional. Entries with null values are dropped, and the rest are
            // passed as fastjson's parsed values: numbers, strings, or nested objects.
            JSONObject propertiesJson = json.getJSONObject("properties");
            if (propertiesJson != null) {
                for (String key : propertiesJson.keySet()) {
                    Object value = propertiesJson.get(key);
                    if (value != null) {
                        properties.put(key, value);
                    }
                }
            }
            Platform.getInstance().reportGameStatsEvent(eventName, properties);
        } catch (Exception e) {
            logd("[SdkManager](SdkReportGameStatsEvent)失败: " + e.getMessage());
        }
    }

    /**
     * Reads currentProgress as a long and forwards it. A missing value is logged and skipped.
     */
    public void SdkReportGameStatsProgress(String paramStr) {
        logi("[SdkManager](SdkReportGameStatsProgress)调用Game Stats进度事件上报");
        try {
            JSONObject json = JSONObject.parseObject(paramStr);
            Object progressObj = json.get("currentProgress");
            if (progressObj == null) {
                loge("[SdkManager](SdkReportGameStatsProgress)currentProgress为空");
                return;
            }
            Long currentProgress = null;
            // A Number is converted with longValue, which truncates 3.9 to 3. Any other value goes
            // through its string form: "42" gives 42, while "3.5" throws and is logged.
            if (progressObj instanceof Number) {
                currentProgress = ((Number) progressObj).longValue();
            } else {
                currentProgress = Long.parseLong(String.valueOf(progressObj));
            }
            Platform.getInstance().reportGameStatsProgress(currentProgress);
        } catch (Exception e) {
            logd("[SdkManager](SdkReportGameStatsProgress)失败: " + e.getMessage());
        }
    }

    /**
     * Unlocks the achievement whose id the game sends; an empty id is refused. No reply is sent.
     */
    public void SdkUnlockAchievement(String paramStr) {
        logi("[SdkManager](SdkUnlockAchievement)调用解锁成就");
        try {
            JSONObject json = JSONObject.parseObject(paramStr);
            String achievement = json.getString("achievement");
            if (TextUtils.isEmpty(achievement)) {
                loge("[SdkManager](SdkUnlockAchievement)achievement为空");
                return;
            }
            Platform.getInstance().unlockAchievement(mContext, achievement);
        } catch (Exception e) {
            logd("[SdkManager](SdkUnlockAchievement)失败: " + e.getMessage());
        }
    }

    public void SdkUnlockIncrementAchievement(String paramStr) {
        logi("[SdkManager](SdkUnlockIncrementAchievement)调用分步成就");
        try {
            JSONObject json = JSONObject.parseObject(paramStr);
            String achievement = json.getString("achievement");
            // containsKey checks only that the key is present, so {"step":null} passes and
            // getIntValue then yields 0.
            if (TextUtils.isEmpty(achievement) || !json.containsKey("step")) {
                loge("[SdkManager](SdkUnlockIncrementAchievement)参数非法");
                return;
            }
            int step = json.getIntValue("step");
            Platform.getInstance().unlockIncrementAchievement(mContext, achievement, step);
        } catch (Exception e) {
            logd("[SdkManager](SdkUnlockIncrementAchievement)失败: " + e.getMessage());
        }
    }

    public void SdkShowAchievement(String paramStr) {
        logi("[SdkManager](SdkShowAchievement)调用展示成就");
        try {
            // The callback replies result true through call, which moves the reply to the GL
            // thread; no failure reply is sent.
            Platform.getInstance().showAchievement(mContext, intent -> {
                JSONObject info = new JSONObject();
                info.put("result", true);
                call("SdkShowAchievement", info);
            });
        } catch (Exception e) {
            logd("[SdkManager](SdkShowAchievement)失败: " + e.getMessage());
        }
    }

    /**
     * Shows the SDK's exit dialog with no callback. This method sends no reply itself.
     */
    public void SdkLogout(String paramStr) {
        logi("[SdkManager](SdkLogout)调用退出游戏弹窗");
        Platform.getInstance().showExitDialog(null);
    }

    /**
     * Opens the URL from the payload in the SDK's web view; the URL may be null if the key is
     * missing. No reply is sent.
     */
    public void SdkShowWebDialog(String paramStr) {
        logi("[SdkManager](SdkShowWebDialog)调用打开WebDialog");
        try {
            JSONObject json = JSONObject.parseObject(paramStr);
            String url = json.getString("url");
            Platform.getInstance().openActionWebView(url);
        } catch (Exception e) {
            logd("[SdkManager](SdkShowWebDialog)调用SdkShowWebDialog失败: " + e.getMessage());
        }
    }

    /**
     * The payload is ignored. It shares a link to a fixed platform type with the game spot
     * "sharepoint", and the result comes back through case 4 of the listener.
     */
    public void SdkShare(String param){
        ShareDmBean shareBean = new ShareDmBean();
        shareBean.setGameSpot("sharepoint");
        Platform.getInstance().share(SharePlatformType.SQMSG,ShareContentType.LINK,
                shareBean,
            getSqResultListener());
    }


    public void SdkSetBackToGameLoginListener(String paramStr) {
        logi("[SdkManager](SdkSetBackToGameLoginListener)调用返回登录界面监听接口");
    }

    /**
     * content is JSON text nested inside cxt, so it is parsed twice, as in
     * {"content":"{\"dsid\":\"1\"}"}. When content is absent, the Bundle stays empty. The result
     * arrives through case 6 of the listener.
     */
    public void SdkShowAdReward(String paramStr) {
        logi("[SdkManager](SdkShowAdReward)调用展示激励广告");
        try {
            JSONObject json = JSONObject.parseObject(paramStr);
            String body = json.getString("content");
            JSONObject bodyJson = JSONObject.parseObject(body);
            Bundle params = new Bundle();
            if (bodyJson != null) {
                String advertiseId = bodyJson.getString("advertise_id");
                String dsId = bodyJson.getString("dsid");
                String dsName = bodyJson.getString("dsname");
                String drId = bodyJson.getString("drid");
                String drName = bodyJson.getString("drname");
                params.putString("advertise_id", advertiseId);
                params.putString("dsid", dsId);
                params.putString("dsname", dsName);
                params.putString("drid", drId);
                params.putString("drname", drName);
            }
            Platform.getInstance().showRewardedAd(
                mContext, params, getSqResultListener());
        } catch (Exception e) {
            loge("[SdkManager](SdkShowAdReward)调用展示激励广告异常：" + e.getMessage());
        }
    }

    /**
     * The hotfix, server-page and enter-game reports each send one analytics event with an empty
     * map. paramStr is only logged.
     */
    public void SdkGameHotfixStart(String paramStr) {
        logi("[SdkManager](SdkGameHotfixStart)调用热更开始上报接口：" + paramStr);
        Platform.getInstance().getSdkAgent().customEvent(
            "game_hotfix_start",
            new HashMap<>()
        );
    }

    public void SdkGameHotfixSuccess(String paramStr) {
        logi("[SdkManager](SdkGameHotfixSuccess)调用热更成功上报接口：" + paramStr);
        Platform.getInstance().getSdkAgent().customEvent(
            "game_hotfix_succ",
            new HashMap<>()
        );
    }

    public void SdkGameServerPage(String paramStr) {
        logi("[SdkManager](SdkGameServerPage)调用进入游戏服上报接口：" + paramStr);
        Platform.getInstance().getSdkAgent().customEvent(
            "game_server_succ",
            new HashMap<>()
        );
    }

    public void SdkGameEnterReport(String paramStr) {
        logi("[SdkManager](SdkGameEnterReport)调用进入游戏上报接口：" + paramStr);
        Platform.getInstance().getSdkAgent().customEvent(
            "game_enter_game",
            new HashMap<>()
        );
    }

    /**
     * Starts the SDK's review prompt. Case 7 of the listener only logs the outcome.
     */
    public void SdkShowGoodReview(String paramStr) {
        logi("[SdkManager](SdkShowGoodReview)调用好评引导：" + paramStr);
        Platform.getInstance().startAppReview(mContext, getSqResultListener());
    }

    /**
     * Opens the SDK's account management; no reply is sent.
     */
    public void SdkManageAccount(String paramStr){
        logi("[SdkManager](SdkManageAccount)调用sdk账号管理：");
        Platform.getInstance().manageAccount();
    }

    /**
     * No-op. Of the lifecycle hooks, only restart, new intent, focus, configuration change,
     * activity result, permission results and back press are forwarded to the SDK.
     */
    public void onStart() {
    }

    public void onRestart() {
        Platform.getInstance().onRestart();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /**
     * Passes the new intent straight to the SDK.
     */
    public void onNewIntent(Intent intent) {
        Platform.getInstance().onNewIntent(intent);
    }

    /**
     * Forwards focus changes together with the Activity stored at init.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        Platform.getInstance().onWindowFocusChanged(mContext, hasFocus);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Platform.getInstance().onConfigurationChanged(mContext, newConfig);
    }

    /**
     * Passes activity results to the SDK so its own screens can finish their flows.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Platform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both start methods are no-ops; the intents are neither launched nor forwarded.
     */
    public void startActivity(Intent intent) {
    }

    public void startActivityForResult(Intent intent, int requestCode) {
    }

    /**
     * Request code that ties the notification prompt in SdkOpenSubscribeSetting to the check in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_POST_NOTIFICATIONS = 10001;

    /**
     * Logs the outcome of this class's own notification request, then forwards every result,
     * including that one, to the SDK.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        if (requestCode == REQUEST_CODE_POST_NOTIFICATIONS) {
            // An empty grantResults array, as when the request is interrupted, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                logi("[SdkManager](SdkOpenSubscribeSetting)授权成功");
            } else {
                loge("[SdkManager](SdkOpenSubscribeSetting)授权失败");
            }
        }
        Platform.getInstance().onRequestPermissionsResult(mContext, requestCode, permissions, grantResults);
    }

    public void onBackPressed() {
        Platform.getInstance().onBackPressed();
    }

    /**
     * Collects the requested product ids and queries their details. A missing ids array sends an
     * empty list. A parse error is logged here, and no reply is sent for it.
     */
    public void SdkFetchProductInfos(String json) {
        try {
            JSONObject params = JSONObject.parseObject(json);
            JSONArray productIdsArray = params.getJSONArray("ids");
            List<String> productIds = new ArrayList<>();
            if (productIdsArray != null) {
                for (int i = 0; i < productIdsArray.size(); i++) {
                    productIds.add(productIdsArray.getString(i));
                }
            }
            Platform.getInstance().queryProductDetails(productIds, new SqSimpleCallback<Map<String, SqProductDetail>>() {
                @Override
                public void onSuccess(@Nonnull Map<String, SqProductDetail> data) {
                    super.onSuccess(data);
                    logi("[SdkManager](SdkFetchProductInfos)获取商品信息成功");
                    JSONObject info = new JSONObject();
                    info.put("result", true);
                    JSONObject detailsJson = new JSONObject();
                    for (Map.Entry<String, SqProductDetail> entry : data.entrySet()) {
                        // Relies on each detail's toString() producing JSON text. Each text is
                        // parsed back and keyed by product id, e.g.
                        // {"result":true,"infos":{"p1":{...}}}.
                        String detailString = entry.getValue().toString();
                        JSONObject detailJson = JSON.parseObject(detailString);
                        detailsJson.put(entry.getKey(), detailJson);
                    }
                    info.put("infos", detailsJson);
                    SdkManager.getInstance().call("SdkFetchProductInfos", info);
                }

                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                    logi("[SdkManager](SdkFetchProductInfos)获取商品信息失败: " + msg);
                    JSONObject info = new JSONObject();
                    info.put("result", false);
                    info.put("errMsg", msg);
                    SdkManager.getInstance().call("SdkFetchProductInfos", info);
                }
            });
        } catch (Exception e) {
            loge("[SdkManager](SdkFetchProductInfos)获取商品信息异常：" + e.getMessage());
        }
    }

    /**
     * Requests the notification permission only on API 33 and above, where it is a runtime
     * permission; below that nothing happens. If it is already granted, the method only logs. The
     * game gets no reply in any case.
     */
    public void SdkOpenSubscribeSetting(String paramStr){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            if(mContext.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED){
                logi("[SdkManager](SdkOpenSubscribeSetting)已授权");
            }else{
                ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE_POST_NOTIFICATIONS);
            }
        }
    }


    /**
     * Each log helper calls getInstance, so logging also creates the singleton. All three use the
     * tag SDK.
     */
    public static void logd(String log) {
        getInstance();
        Log.d(Tag, log);
    }

    public static void logi(String log) {
        getInstance();
        Log.i(Tag, log);
    }

    public static void loge(String log) {
        getInstance();
        Log.e(Tag, log);
    }
}

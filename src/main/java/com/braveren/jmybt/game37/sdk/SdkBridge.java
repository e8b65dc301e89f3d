/*
 * Two-way JSB bridge: call hands a JSON string from script to SdkManager.OnCall, and cocosCall
 * escapes it so it stays literal inside the template string passed to callBySdk.
 */
package com.braveren.jmybt.game37.sdk;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

// SDK服务桥接类，由JSB调用，通过回调和JS进行数据通信

public class SdkBridge {

    public static void call(String jsonStr) {
        SdkManager.getInstance().OnCall(jsonStr);
    }
    
    public static void cocosCall(String jsonStr)
    {
        // 转义模板字符串中的特殊字符，避免内容被当作脚本执行
        if (jsonStr != null) {
            // Backslashes are escaped first so the ones added for ` and $ are not doubled; for
            // example a`b becomes a\`b.
            jsonStr = jsonStr.replace("\\", "\\\\").replace("`", "\\`").replace("$", "\\$");
        }
        Cocos2dxJavascriptJavaBridge.evalString(String.format("callBySdk(`%s`)",jsonStr ));
    }

}

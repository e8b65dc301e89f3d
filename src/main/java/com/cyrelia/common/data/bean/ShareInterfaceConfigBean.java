/*
 * Lazily created singleton holding one flag, whether the server callback after sharing is enabled.
 * The flag comes from share_reward_config.server_callback_enable in a JSON config and is false
 * until parse sets it.
 */
package com.cyrelia.common.data.bean;

import org.json.JSONObject;

public class ShareInterfaceConfigBean {

    private static volatile ShareInterfaceConfigBean sInstance;

    private ShareInterfaceConfigBean(){}

    public static ShareInterfaceConfigBean getInstance(){
        if (sInstance == null) {
            synchronized (ShareInterfaceConfigBean.class) {
                if (sInstance == null) {
                    sInstance = new ShareInterfaceConfigBean();
                }
            }
        }
        return sInstance;
    }

    //是否开启分享后的回调接口
    private boolean serverCallbackEnable = false;

    public void parse(JSONObject jsonObject){
        if(jsonObject != null){
            JSONObject shareRewardConfigJSONObject = jsonObject.optJSONObject("share_reward_config");
            if(shareRewardConfigJSONObject != null){
                // Only overwritten when share_reward_config is present, so a config without that
                // object keeps the previous value; inside the object a missing key gives false.
                serverCallbackEnable = shareRewardConfigJSONObject.optBoolean("server_callback_enable",false);
            }
        }
    }

    public boolean isServerCallbackEnable() {
        return serverCallbackEnable;
    }
}

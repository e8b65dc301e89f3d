/*
 * Lazily created singleton holding the reward type read from the iaa_config object of a JSON
 * config; parse updates it and getRewardType reads it back.
 */
package com.cyrelia.common.data.bean;

import org.json.JSONObject;

public class IAAConfigBean {

    public static final int sendRewardAdjust = 2;
    //发送失败
    public static final int errorSendReward = 3;


    private static volatile IAAConfigBean sInstance;

    private IAAConfigBean() {
    }

    /**
     * Starts at 1. parse leaves it unchanged when iaa_config is absent, but resets it to 1 when
     * the object exists without a reward_type key.
     */
    private int rewardType = 1;


    public static IAAConfigBean getInstance() {
        if (sInstance == null) {
            synchronized (IAAConfigBean.class) {
                if (sInstance == null) {
                    sInstance = new IAAConfigBean();
                }
            }
        }
        return sInstance;
    }

    public void parse(JSONObject jsonObject) {
        if (jsonObject != null) {


            JSONObject iaaConfigJSONObject = jsonObject.optJSONObject("iaa_config");
            if (iaaConfigJSONObject != null) {

                rewardType = iaaConfigJSONObject.optInt("reward_type", 1);
            }
        }
    }


    public int getRewardType() {
        return rewardType;
    }
}

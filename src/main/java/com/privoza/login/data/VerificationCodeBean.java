/*
 * Immutable holder of three request param names, which sendAgeVerificationCode uses as the keys
 * for scene, send type and target.
 */
package com.privoza.login.data;

/**
 * 发送验证码请求的参数名: 场景, 发送方式, 发送目标
 */
public class VerificationCodeBean {
    public final String sceneKey;
    public final String sendTypeKey;
    public final String sendTargetKey;

    public VerificationCodeBean(String sceneKey, String sendTypeKey, String sendTargetKey) {
        this.sceneKey = sceneKey;
        this.sendTypeKey = sendTypeKey;
        this.sendTargetKey = sendTargetKey;
    }
}

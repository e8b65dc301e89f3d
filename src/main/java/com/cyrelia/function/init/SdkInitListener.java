/*
 * Callback pair reporting whether SDK initialisation succeeded or failed with an SqInitError.
 */
package com.cyrelia.function.init;

/**
 * 激活结果
 */
public interface SdkInitListener {
    void onInitSuccess();

    void onInitFail(SqInitError e);
}

/*
 * Application entry point: when the process starts, it hands the application first to the SDK
 * context wrapper and then to the init repository's application-create hook, in that order.
 */
package com.braveren.jmybt.game37;

import android.app.Application;

import com.cyrelia.common.util.SQContextWrapper;
import com.cyrelia.function.init.InitRepo;

public class JMYBTApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SQContextWrapper.init(this);
        InitRepo.getInstance().onApplicationCreate(this);
    }
}

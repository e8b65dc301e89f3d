/*
 * Starts the diagnostic assistant with the given Application.
 */
package com.cyrelia.diagnostic;

import android.app.Application;

import com.sq.diagnostic.assistant.DiagnosticAssistant;

/**
 * 诊断助手初始化
 */
public class DiagnosticAssistantHelper {

    public static void init(Application application) {
        DiagnosticAssistant.init(application);
    }
}

/*
 * Keeps an SDK language separate from the system one; sLocale is shared by all methods, and null
 * means none is chosen. init restores the saved tag from SharedPreferences. setAppLanguage saves a
 * new tag and pushes it into the Application and current Activity resources. attach wraps a
 * Context so its resources resolve in that language. init must run first for calls with a null
 * context to find sApplication.
 */
package com.cyrelia.language;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.cyrelia.common.util.SqAtyRef;

import java.util.Locale;

/**
 * SDK 的多语言: 记住 SDK 语言(跨启动), 让 SDK 的字符串按它取
 */
public class MultiLanguages {

    private static final String SP_NAME = "sq_multi_languages";
    private static final String KEY_LANGUAGE = "sdk_language";

    private static Application sApplication;
    private static Locale sLocale;

    public static void init(Application application) {
        sApplication = application;
        String tag = sp(application).getString(KEY_LANGUAGE, null);
        // A missing or empty saved tag leaves sLocale null, so the system language stays in effect
        // and nothing is applied.
        sLocale = TextUtils.isEmpty(tag) ? null : Locale.forLanguageTag(tag);
        if (sLocale != null) {
            applyTo(application);
        }
    }

    /**
     * 设置 SDK 语言, 保存后作用于 Application 和当前 Activity 的资源
     */
    public static boolean setAppLanguage(Context context, Locale locale) {
        if (locale == null) {
            return false;
        }
        // The argument's application context is preferred, with sApplication from init as the
        // fallback. If both are missing, false is returned and nothing is saved.
        Context app = context != null ? context.getApplicationContext() : sApplication;
        if (app == null) {
            return false;
        }
        // sLocale is set before applyTo because applyTo reads it.
        sLocale = locale;
        sp(app).edit().putString(KEY_LANGUAGE, locale.toLanguageTag()).apply();
        applyTo(app);
        Activity activity = SqAtyRef.getInstance().getActivity();
        if (activity != null) {
            applyTo(activity);
        }
        return true;
    }

    /**
     * SDK 语言, 未设置时为系统语言
     */
    public static Locale getAppLanguage(Context context) {
        if (sLocale != null) {
            return sLocale;
        }
        if (context != null) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return Locale.getDefault();
    }

    /**
     * 返回按 SDK 语言取资源的 Context
     */
    public static Context attach(Context context) {
        if (sLocale == null || context == null) {
            return context;
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        // If the context's first locale already matches, the same context is returned instead of
        // creating a new configuration context.
        if (sLocale.equals(config.getLocales().get(0))) {
            return context;
        }
        config.setLocale(sLocale);
        return context.createConfigurationContext(config);
    }

    @SuppressWarnings("deprecation")
    private static void applyTo(Context context) {
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(sLocale);
        // Unlike attach, this changes the given context's Resources in place through the
        // deprecated updateConfiguration, hence the suppression.
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}

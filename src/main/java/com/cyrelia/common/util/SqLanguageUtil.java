/*
 * Builds the language tag of the SDK's app locale.
 */
package com.cyrelia.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.cyrelia.language.MultiLanguages;

import java.util.Locale;

/**
 * SDK 语言, 例如 "zh-TW", 无国家时只有语言
 */
public class SqLanguageUtil {

    public static String getLanguageAndCountry(Context context) {
        Locale locale = MultiLanguages.getAppLanguage(context);
        String country = locale.getCountry();
        // Example: a locale zh_TW gives "zh-TW", and a locale with language "en" and no country
        // gives "en".
        return TextUtils.isEmpty(country) ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }
}

package com.cyrelia.media.base;

/**
 * 模块 Build 常量
 */
public final class BuildConfig {
    /** 当前模块包名 */
    public static final String LIBRARY_PACKAGE_NAME = "com.cyrelia.media.base";
    /** Gradle 构建类型 */
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    /** 渠道 Flavor */
    public static final String FLAVOR = "skin37Mobile";
    /** 构建时的 git commit */
    public static final String GIT_SHA = "1b99172fd";
    /** 构建时间 yyyyMMdd_HHmmss */
    public static final String BUILD_TIME = "20261021_160647";
}

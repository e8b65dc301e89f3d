package com.cyrelia.playage;

/**
 * Generated file. Do not modify!
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.cyrelia.playage";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "skin37Mobile";
    public static final String GIT_SHA = "1b99172fd";
    public static final String BUILD_TIME = "20261021_160643";
}

package com.cyrelia.media.ad.google;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "skin37Mobile";
  public static final String GIT_SHA = "0332e8619";
  public static final String BUILD_TIME = "20260928_092945";
  public static final String LIBRARY_PACKAGE_NAME = "com.cyrelia.media.ad.google";
}

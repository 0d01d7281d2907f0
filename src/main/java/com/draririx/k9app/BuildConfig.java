package com.draririx.k9app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.draririx.k9app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "androidmarket";
  public static final int VERSION_CODE = 20;
  public static final String VERSION_NAME = "2.8.0";
}

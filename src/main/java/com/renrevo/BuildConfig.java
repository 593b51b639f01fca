package com.renrevo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mhs.mobile";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mhs";
  public static final int VERSION_CODE = 42;
  public static final String VERSION_NAME = "4.2.0";
}

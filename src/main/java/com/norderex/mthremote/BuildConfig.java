package com.norderex.mthremote;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.norderex.mthremote";
  public static final String BUILD_TYPE = "alpha";
  public static final String VERSION_NAME = "4.0.1";
  public static final int ROBOLECTRIC_SDK = 21;
  public static final int VERSION_CODE = 78;
}

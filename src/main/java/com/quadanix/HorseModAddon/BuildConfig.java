package com.quadanix.HorseModAddon;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.quadanix.HorseModAddon";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1019;
  public static final String VERSION_NAME = "v.1.0.19";
}

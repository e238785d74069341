package com.eltetor.build;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.govproject.build";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.08";
  public static final int VERSION_CODE = 108;
}

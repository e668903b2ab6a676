package com.lorvetor.solitaire.landscape;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lorvetor.basic6";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "basicbatch";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.73";
}

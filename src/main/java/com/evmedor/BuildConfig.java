package com.evmedor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evmedor";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.3.1";
  public static final int VERSION_CODE = 1651177292;
}

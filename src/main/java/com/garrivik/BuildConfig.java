package com.garrivik;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ukg.talk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "talkProd";
  public static final int VERSION_CODE = 95;
  public static final String VERSION_NAME = "1.6.15";
  public static final boolean IS_AUTOMATION_BUILD = false;
  public static final String FLAVOR_app = "talk";
  public static final String FLAVOR_server = "prod";
}

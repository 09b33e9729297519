package com.zenvetia.staffapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenvetia.staffapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zenvetia";
  public static final int VERSION_CODE = 1540;
  public static final String VERSION_NAME = "1.5.4";
  public static final String ENV_NAME = "";
  public static final boolean SHOW_ENV = false;
  public static final boolean LOG_DEBUG = false;
  public static final String couponMD5Key = "<COUPON_MD5_KEY>";
  public static final String isComponent = "false";
}

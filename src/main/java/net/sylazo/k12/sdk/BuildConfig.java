package net.sylazo.k12.sdk;

/**
 * 自动生成的类
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "net.sylazo.k12.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final boolean IS_SHOW_LOG = false;
  public static final String URL = "http://api.schooldemo.example/";
  public static final String APP_ENVIRONMENT = "release";
}

package net.dramevel;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.dramevel";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tengxun";
  public static final int VERSION_CODE = 64;
  public static final String VERSION_NAME = "v3.7.6";
  public static final boolean LOG_DEBUG = false;
  public static final byte API_ENV = 1;
}

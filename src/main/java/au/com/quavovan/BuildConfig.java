package au.com.quavovan;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "au.com.quavovan";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.7.237.431";
  public static final int VERSION_CODE = 431;
  public static final int LOG_LEVEL = 0;
  public static final String GIT_BRANCH = "master";
  public static final boolean CACHE_LOGS = false;
  public static final boolean SEND_DEBUG_ON_SHAKE = false;
}

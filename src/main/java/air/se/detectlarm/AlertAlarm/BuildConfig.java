package air.se.detectlarm.AlertAlarm;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "air.se.detectlarm.AlertAlarm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 2000065;
  public static final String VERSION_NAME = "2.50.0";
  public static final int  SOCKET_PORT = 8080;
  public static final String USER_AGENT = "AlertAlarm/%1$s (Android %2$s)";
  public static final String  API_HOST = "https://api.vendor.example";
  public static final String  SOCKET_HOST = "api.vendor.example";
}

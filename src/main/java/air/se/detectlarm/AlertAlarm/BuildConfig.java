package air.se.detectlarm.AlertAlarm;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "air.se.detectlarm.AlertAlarm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 2000065;
  public static final String VERSION_NAME = "2.50.0";
  // API_HOST, SOCKET_HOST and SOCKET_PORT can be set by JVM system properties (alertalarm.api.host,
  // alertalarm.socket.host, alertalarm.socket.port), so that a run points the app at another back end.
  public static final int  SOCKET_PORT = Integer.getInteger("alertalarm.socket.port", 8080);
  public static final String USER_AGENT = "AlertAlarm/%1$s (Android %2$s)";
  public static final String  API_HOST = System.getProperty("alertalarm.api.host", "https://api.vendor.example");
  public static final String  SOCKET_HOST = System.getProperty("alertalarm.socket.host", "api.vendor.example");
}

/*
 * Integer ids for data-binding variables: _all is 0, followed by fragment, header and message.
 */
package air.se.detectlarm.AlertAlarm;

public class BR {
  public static final int _all = 0;

  public static final int fragment = 1;

  public static final int header = 2;

  public static final int message = 3;
}

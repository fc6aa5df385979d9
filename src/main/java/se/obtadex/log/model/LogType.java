/*
 * String values of the log_type field. The deserializer maps nine of them to entry classes.
 * CONNECTION, UNIT_READY, NOT_CONNECTED and TEMPERATURE_ALARM fall to its default branch, and
 * TemperatureAlarmEntry also sets TEMPERATURE_ALARM itself.
 */
package se.obtadex.log.model;

public class LogType {
    public final static String TESTALARM = "testAlarm";
    public final static String ALARM = "alarm";
    public final static String ACTIVATION = "activation";
    public final static String FUNCTION_TEST = "functionTest";
    public final static String RSSI = "rssi";
    public final static String WATER_VALVE = "waterValve";
    public final static String TEMPERATURE = "temperature";
    public final static String CONNECTION_STATE = "connectionState";
    public final static String CONNECTION = "connection";
    public final static String ON_OFF = "onOff";
    public final static String UNIT_READY = "unitReady";
    public final static String NOT_CONNECTED = "notConnected";
    public final static String TEMPERATURE_ALARM = "temperature_alarm";
}

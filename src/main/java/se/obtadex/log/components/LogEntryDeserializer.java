/*
 * Turns one JSON log record into the matching LogEntry subclass. The record's log_type chooses the
 * class, and its data object supplies the type-specific fields. Some classes are filled by a plain
 * Gson mapping, others by reading named keys by hand. Shared fields (id, log id, hash, log type,
 * raw data and log date) are then set on whichever entry was built. The date is parsed as UTC text
 * through one static formatter held under a lock, with epoch milliseconds as the fallback.
 */
package se.obtadex.log.components;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import se.obtadex.core.ActivationProgress;
import se.obtadex.log.model.ActivationEntry;
import se.obtadex.log.model.AlarmEntry;
import se.obtadex.log.model.CommandEntry;
import se.obtadex.log.model.ConnectionEntry;
import se.obtadex.log.model.FunctionTestEntry;
import se.obtadex.log.model.LogEntry;
import se.obtadex.log.model.LogType;
import se.obtadex.log.model.OnOffEntry;
import se.obtadex.log.model.RSSIEntry;
import se.obtadex.log.model.TemperatureEntry;
import se.obtadex.log.model.TestAlarmEntry;
import se.obtadex.log.model.WaterValveEntry;

public class LogEntryDeserializer implements JsonDeserializer<LogEntry> {
    private final String TAG = "LogEntryDeserializer";
    /**
     * Shared by all instances and threads, which is why the parse below locks on it.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    @Override
    public LogEntry deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject logEntryObject = json.getAsJsonObject();
        // The data and log_type members are required. If either is absent, Gson's get returns null
        // and the chained call throws a NullPointerException.
        JsonObject data = logEntryObject.get("data").getAsJsonObject();
        String logType = logEntryObject.get("log_type").getAsString();

        LogEntry log = null;
        // A default Gson, so the mapped classes receive JSON keys by Gson's standard field-name
        // rules.
        Gson gson = new GsonBuilder().create();
        switch (logType){
            case LogType.TESTALARM:
                log = gson.fromJson(data, TestAlarmEntry.class);
                break;
            case LogType.FUNCTION_TEST:
                log = gson.fromJson(data, FunctionTestEntry.class);
                break;
            case LogType.ALARM:
                // Built by hand: only alarm_name, radio_code and group_id are read, and a missing
                // one throws.
                AlarmEntry alarmModel = new AlarmEntry();
                alarmModel.alarmName = data.get("alarm_name").getAsString();
                alarmModel.setRadioCode(data.get("radio_code").getAsInt());
                alarmModel.groupId = data.get("group_id").getAsInt();

                log = alarmModel;
                break;
            case LogType.WATER_VALVE:
                log = gson.fromJson(data, WaterValveEntry.class);
                break;
            case LogType.RSSI:
                RSSIEntry rssiModel = new RSSIEntry();
                rssiModel.setRadioCode(data.get("radio_code").getAsInt());
                rssiModel.rssi = data.get("rssi").getAsInt();

                log = rssiModel;
                break;
            case LogType.ACTIVATION:
                ActivationEntry activationModel = new ActivationEntry();
                activationModel.activeGroupId = data.get("active_group_id").getAsInt();
                activationModel.activationProgress = ActivationProgress.fromValue(data.get("activation_progress").getAsInt());
                activationModel.systemUserId = data.get("system_user_id").getAsInt();
                // user_id may be absent or JSON null; in either case userId stays null.
                if (data.has("user_id") && !data.get("user_id").isJsonNull()) {
                    activationModel.userId = data.get("user_id").getAsString();
                }

                log = activationModel;
                break;
            case LogType.TEMPERATURE:
                TemperatureEntry temperatureEntry = new TemperatureEntry();
                temperatureEntry.setRadioCode(data.get("radio_code").getAsInt());
                temperatureEntry.degrees_celsius = data.get("degrees_celsius").getAsFloat();

                log = temperatureEntry;
                break;
            case LogType.CONNECTION_STATE:
                log = gson.fromJson(data, ConnectionEntry.class);
                break;
            case LogType.ON_OFF:
                log = gson.fromJson(data, OnOffEntry.class);
                break;
            default:
                // Unknown log types become commands, with the common fields set below
                log = gson.fromJson(data, CommandEntry.class);
                break;
        }

        // id and log_id are optional; when either is absent or null, the entry keeps its own
        // default.
        if (logEntryObject.has("id") && !logEntryObject.get("id").isJsonNull()) {
            log.setId(logEntryObject.get("id").getAsInt());
        }
        if (logEntryObject.has("log_id") && !logEntryObject.get("log_id").isJsonNull()) {
            log.setLogId(logEntryObject.get("log_id").getAsInt());
        }
        // hash and log_date are required in the same way as data and log_type.
        log.setHash(logEntryObject.get("hash").getAsString());
        // Overwrites the type each entry class sets for itself, so a CommandEntry from the default
        // branch keeps the incoming type name.
        log.setLogType(logEntryObject.get("log_type").getAsString());
        // Keeps the whole data object as JSON text, including keys the chosen class did not map.
        log.setData(data.toString());

        String logDate = logEntryObject.get("log_date").getAsString();
        try {
            // The 'Z' in the pattern is a quoted literal and does not set a zone, so UTC is set
            // explicitly on the shared formatter before each parse. The socket and network threads
            // share it, so one parses at a time.
            synchronized (sdf) {
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date parsedTimestamp = sdf.parse(logDate);
                log.setLogDate(parsedTimestamp);
            }
        } catch (ParseException e) {
            // Fallback: the text is read as milliseconds since the epoch, so "1000" gives one
            // second after the epoch. If the text is not a number either, a NumberFormatException
            // leaves deserialize.
            long logDateUnix = Long.parseLong(logDate);
            Date parsedTimestamp = new Date(logDateUnix);
            log.setLogDate(parsedTimestamp);
            Log.d(TAG, "Log date could not be parsed, parsing as 'unix' time");
        }

        return log;
    }
}

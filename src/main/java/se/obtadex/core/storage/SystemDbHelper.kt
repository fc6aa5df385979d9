/*
 * Stores an alarm system's log entries, a snapshot of its current state and its inbox messages in
 * one SQLite file, and keeps two log id counters in a matching SharedPreferences file. Log and
 * state rows share one schema: indexed columns for type, date and radio code, plus the entry's
 * JSON in data, which Gson turns back into typed LogEntry objects on read. Every log read runs
 * through getEntriesListFromCursor and then addOffsetToEntries, so temperature results already
 * include the system's configured offset. Message rows hold flat columns and are rebuilt into
 * MessageModel objects directly.
 */
package se.obtadex.core.storage

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.text.TextUtils
import android.util.Log
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import javax.inject.Named
import se.obtadex.core.ActivationProgress
import se.obtadex.core.managers.SettingsPreferences
import se.obtadex.core.managers.SystemManager
import se.obtadex.core.models.MessageModel
import se.obtadex.log.components.LogEntryDeserializer
import se.obtadex.log.model.ActivationEntry
import se.obtadex.log.model.AlarmEntry
import se.obtadex.log.model.ConnectionEntry
import se.obtadex.log.model.DeviceLogEntry
import se.obtadex.log.model.LogEntry
import se.obtadex.log.model.RSSIEntry
import se.obtadex.log.model.TemperatureEntry
import se.obtadex.log.model.WaterValveEntry

@AutoFactory
class SystemDbHelper(@Provided @Named("applicationContext") context: Context,
                     databaseName: String, @Provided private val systemManager: SystemManager,
                     @Provided private val settingsPreferences: SettingsPreferences) :
        SQLiteOpenHelper(context, databaseName + DB_EXTENSION, null, SystemDbHelper.DATABASE_VERSION) {
    /**
     * Kept with the extension, because delete passes it to Context.deleteDatabase, which needs the
     * real file name.
     */
    private val mDatabaseName: String
    private val mContext: Context
    private val gson: Gson
    private val mSharedPreferences: SharedPreferences?

    init {
        // Must match the name given to the SQLiteOpenHelper super constructor, or delete would
        // remove a different file.
        mDatabaseName = databaseName + DB_EXTENSION
        mContext = context
        // Underscore naming maps stored JSON keys such as log_date onto fields such as logDate, in
        // the same style as the table columns.
        gson = GsonBuilder().registerTypeAdapter(LogEntry::class.java, LogEntryDeserializer())
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create()
        // Named after the database without the extension, so each database gets its own max_id and
        // latest_clear_id values.
        mSharedPreferences = context.getSharedPreferences(databaseName, Context.MODE_PRIVATE)
    }

    /**
     * Runs only when the file does not exist yet. The log and state tables share one layout, so
     * getLogContentValues and getEntriesListFromCursor serve both. The UNIQUE hash column makes an
     * insert with a known hash replace the old row.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE log(id INTEGER PRIMARY KEY,hash TEXT UNIQUE, log_type TEXT, log_date INTEGER, radio_code INTEGER, data TEXT)")
        db.execSQL("CREATE TABLE state(id INTEGER PRIMARY KEY,hash TEXT UNIQUE, log_type TEXT, log_date INTEGER, radio_code INTEGER, data TEXT)")
        db.execSQL("CREATE TABLE messages(id TEXT UNIQUE, title TEXT, body TEXT, created_at LONG, is_prio BOOLEAN, is_read BOOLEAN,is_deleted BOOLEAN,is_synced BOOLEAN)")
    }

    /**
     * Any version change drops and recreates all three tables, so logs, state and messages stored
     * under the old version are lost. The SharedPreferences id counters are not reset here.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        if (oldVersion != newVersion) {
            db.execSQL("DROP TABLE IF EXISTS log")
            db.execSQL("DROP TABLE IF EXISTS state")
            db.execSQL("DROP TABLE IF EXISTS messages")
            db.execSQL("DROP TABLE IF EXISTS state")
            onCreate(db)
        }
    }

    /**
     * commit writes synchronously and returns whether it succeeded. The method returns false
     * without writing when no preferences are available.
     */
    fun setMaxId(max_id: Int): Boolean {
        if (mSharedPreferences == null) return false
        val editor = mSharedPreferences.edit()
        editor.putInt(PREF_KEY_MAX_ID, max_id)
        return editor.commit()
    }

    /**
     * Copies the current getMaxId value, so setMaxId must run first. Otherwise the stored value is
     * -1, getMaxId's default.
     */
    fun setLatestClearId(): Boolean {
        if (mSharedPreferences == null) return false
        val editor = mSharedPreferences.edit()
        editor.putInt(PREF_KEY_LATEST_CLEAR_ID, getMaxId())
        return editor.commit()
    }

    /**
     * The helper is closed first so no open connection holds the file. deleteDatabase also removes
     * SQLite's journal files and returns false if nothing was deleted.
     */
    fun delete(): Boolean {
        close()
        return mContext.deleteDatabase(mDatabaseName)
    }

    /**
     * Clears the log by recreating the table rather than deleting rows. The CREATE statement must
     * stay identical to the log table in onCreate.
     */
    fun dropLogs() {
        val db = writableDatabase
        //remove table log
        db.execSQL("DROP TABLE IF EXISTS log")
        //recreate table log
        db.execSQL("CREATE TABLE log(id INTEGER PRIMARY KEY,hash TEXT UNIQUE, log_type TEXT, log_date INTEGER, radio_code INTEGER, data TEXT)")
    }

    /**
     * Builds one row for the log or state table. The full entry goes into data, and type, date and
     * radio code are copied into their own columns so queries can filter and sort without parsing
     * JSON.
     */
    private fun getLogContentValues(logEntry: LogEntry): ContentValues {
        val values = ContentValues()
        values.put(KEY_LOG_ID, logEntry.id)
        values.put(KEY_LOG_HASH, logEntry.hash)
        values.put(KEY_LOG_TYPE, logEntry.logType)
        // Dates are stored as epoch milliseconds, which the cursor reader turns back into a Date.
        // A null logDate throws here, and each caller catches that and rolls back its transaction.
        values.put(KEY_LOG_DATE, logEntry.logDate!!.time)
        values.put(KEY_LOG_DATA, logEntry.data)
        // Entries without a device get radio code -1, the same value the radio-filtered queries
        // treat as "no filter".
        if (logEntry is DeviceLogEntry) {
            values.put(KEY_LOG_RADIO_CODE, logEntry.getRadioCode())
        }else {
            values.put(KEY_LOG_RADIO_CODE, -1)
        }

        return values
    }

    /**
     * Writes a single entry in its own transaction. Any failure is only logged, and the row is not
     * written.
     */
    fun addLogEntry(entry: LogEntry) {
        val db = writableDatabase

        db.beginTransaction()
        try {
            // REPLACE removes an existing row with the same id or hash before inserting, so saving
            // the same entry twice leaves one row.
            db.insertWithOnConflict(TABLE_LOG, null, getLogContentValues(entry), SQLiteDatabase.CONFLICT_REPLACE)
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Log.d(TAG, "Error while trying to add log entry to database")
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Inserts a batch and then trims the log, all in one transaction. If any insert or trim
     * throws, everything in the batch is rolled back and the error is only logged.
     */
    fun addLogEntries(entries: List<LogEntry>) {
        val db = writableDatabase

        db.beginTransaction()
        try {
            for (entry in entries) {
                // Activation entries are stored only once confirmed; activations at any other
                // progress are dropped from the batch.
                if (entry is ActivationEntry &&
                        entry.activationProgress != ActivationProgress.CONFIRMED) {
                    continue
                }
                db.insertWithOnConflict(TABLE_LOG, null, getLogContentValues(entry), SQLiteDatabase.CONFLICT_REPLACE)
            }

            // delete older activations and alarms that are beyond the limitation
            var deleteSql = String.format("DELETE FROM %s WHERE id IN (SELECT id FROM %s WHERE log_type IN (%s) ORDER BY log_date DESC LIMIT -1 OFFSET %s)", TABLE_LOG, TABLE_LOG, "'activation','alarm'", 200)
            // LIMIT -1 means no limit in SQLite, so the subquery picks every activation or alarm
            // row after the 200 newest. For example, with 230 such rows the 30 oldest are deleted.
            db.execSQL(deleteSql)

            // delete older rssi-values that are beyond the limitation
            deleteSql = String.format("DELETE FROM %s WHERE id IN (SELECT id FROM %s WHERE log_type IN (%s) ORDER BY log_date DESC LIMIT -1 OFFSET %s)", TABLE_LOG, TABLE_LOG, "'rssi'", 300)
            // Same pattern with a separate budget: rssi rows past the 300 newest are deleted.
            db.execSQL(deleteSql)

            // delete older temperatures that are beyond the limitation
            deleteSql = String.format("DELETE FROM %s WHERE id IN (SELECT id FROM %s WHERE log_type IN (%s) AND log_date >= strftime('%%s','now','-%s day')*1000 ORDER BY log_date DESC LIMIT -1 OFFSET %s)", TABLE_LOG, TABLE_LOG, "'temperature'", "21", 500)
            // %% becomes a literal %, giving strftime('%s','now','-21 day')*1000, the epoch
            // milliseconds 21 days ago. The subquery only covers temperature rows from that
            // window. It keeps their 500 newest and deletes the rest of the window, and rows older
            // than 21 days are not matched by this statement.
            db.execSQL(deleteSql)

            // Reached only if every insert and all three trims succeeded, so the new entries and
            // the pruning are committed together.
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Log.d(TAG, "Error while trying to add log entry to database: " + e.message)
        } finally {
            db.endTransaction()
        }
    }

    @JvmOverloads
    fun getLogEntries(logTypes: Array<String>, limit: Int = -1): List<LogEntry>? {
        val queryBuilder = StringBuilder()
        val baseQuery = String.format("SELECT * FROM %s", TABLE_LOG)
        queryBuilder.append(baseQuery)

        // One placeholder per type, so {"alarm","rssi"} produces IN (?,?), and the same array is
        // passed as bind arguments to rawQuery.
        if (logTypes.size > 0) {
            val whereClause = String.format(" WHERE log_type IN (%s)", TextUtils.join(",", Collections.nCopies(logTypes.size, "?")))
            queryBuilder.append(whereClause)
        }
        queryBuilder.append(" ORDER BY log_date DESC")

        if (limit > 0) {
            val limitClause = String.format(" LIMIT %s", limit)
            queryBuilder.append(limitClause)
        }

        val db = readableDatabase
        return getEntriesListFromCursor(db.rawQuery(queryBuilder.toString(), logTypes))
    }

    /**
     * Same as the typed query without a type filter. A non-positive limit returns the whole table.
     */
    fun getLogEntries(limit: Int): List<LogEntry>? {
        var selectQuery = String.format("SELECT * FROM %s ORDER BY log_date DESC", TABLE_LOG)
        if (limit > 0) {
            selectQuery += " LIMIT " + limit
        }

        val db = readableDatabase
        return getEntriesListFromCursor(db.rawQuery(selectQuery, null))
    }

    /**
     * Rebuilds typed entries from log or state rows. The log_type column chooses the Gson target
     * class, and rows with any other type are skipped. The use block closes the cursor in every
     * case.
     */
    private fun getEntriesListFromCursor(cursor: Cursor): List<LogEntry>? {
        val entries = ArrayList<LogEntry>()

        cursor.use {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        var logEntry: LogEntry? = null
                        // Column indexes are looked up by name, so SELECT * works regardless of
                        // column order.
                        val type = cursor.getString(cursor.getColumnIndex(KEY_LOG_TYPE))
                        val data = cursor.getString(cursor.getColumnIndex(KEY_LOG_DATA))
                        val logDate = cursor.getLong(cursor.getColumnIndex(KEY_LOG_DATE))
                        val logDateDate = Date(logDate)

                        // A null or unrecognised type leaves logEntry null, so the row is not
                        // added.
                        if (type != null) {
                            when (type) {
                                "alarm" -> logEntry = gson.fromJson<AlarmEntry>(data, AlarmEntry::class.java)
                                "rssi" -> logEntry = gson.fromJson<RSSIEntry>(data, RSSIEntry::class.java)
                                "temperature" -> logEntry = gson.fromJson<TemperatureEntry>(data, TemperatureEntry::class.java)
                                "connectionState" -> logEntry = gson.fromJson<ConnectionEntry>(data, ConnectionEntry::class.java)
                                "activation" -> logEntry = gson.fromJson<ActivationEntry>(data, ActivationEntry::class.java)
                                "waterValve" -> logEntry = gson.fromJson<WaterValveEntry>(data, WaterValveEntry::class.java)
                            }
                        }
                        // Values from the table columns overwrite what the JSON held, so the row's
                        // own date, type, id and hash always win.
                        if (logEntry != null) {
                            logEntry.logDate = logDateDate
                            logEntry.logType = type
                            logEntry.id = cursor.getInt(cursor.getColumnIndex(KEY_LOG_ID))
                            logEntry.hash = cursor.getString(cursor.getColumnIndex(KEY_LOG_HASH))
                            entries.add(logEntry)
                        }
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                // A failure stops the scan, but entries parsed before it are still returned.
                Log.d(TAG, "Error while trying to get log entries from database")
            }

            // The offset is added to freshly parsed objects on every read, so it never builds up
            // in the stored JSON.
            return addOffsetToEntries(entries)
        }
    }

    /**
     * Counts log rows dated strictly before the given entry. A radioCode of -1 counts across all
     * radios, and any other value keeps only that radio's rows. The result is 0 when the query
     * fails.
     */
    @JvmOverloads
    fun countOlderLogEntries(entry: LogEntry, radioCode: Int = -1): Int {
        var count = 0
        var radio_filter = ""
        if(radioCode != -1) {
            radio_filter = " AND radio_code = " + radioCode
        }
        // The filter string starts with " AND", so it drops in after the date condition. With
        // radioCode 7 and a date of 1000 ms this reads WHERE log_date < 1000 AND radio_code = 7.
        val selectQuery = String.format("SELECT COUNT(*) FROM %s WHERE log_date < %s %s ORDER BY log_date", TABLE_LOG, entry.logDate!!.time, radio_filter)
        val db = readableDatabase
        db.rawQuery(selectQuery, null).use { cursor ->
            try {
                if (cursor.moveToFirst()) {
                    do {
                        // COUNT(*) returns exactly one row, and the column is read by the literal
                        // name SQLite gives it.
                        count = cursor.getInt(cursor.getColumnIndex("COUNT(*)"))
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                Log.d(TAG, "Error while trying to get log entries from database")
            }
            return count
        }
    }

    /**
     * Loads the next page before lastEntry: up to limit rows strictly older than its date, newest
     * first. Rows sharing lastEntry's exact millisecond are not returned. A radioCode of -1 means
     * every radio.
     */
    fun getOlderEntries(lastEntry: LogEntry, radioCode: Int, limit: Int): List<LogEntry>? {
        var radio_filter = ""
        if(radioCode != -1) {
            radio_filter = " AND radio_code = " + radioCode
        }
        // limit is inserted as-is into LIMIT. As in SQLite generally, a negative value returns
        // every older row.
        val selectQuery = String.format("SELECT * FROM %s WHERE log_date < %s %s ORDER BY log_date DESC LIMIT %s", TABLE_LOG, lastEntry.logDate!!.time, radio_filter, limit)
        val db = readableDatabase
        return getEntriesListFromCursor(db.rawQuery(selectQuery, null))

    }

    /**
     * Pages through all radios by passing -1 as the radio filter.
     */
    fun getOlderEntries(lastEntry: LogEntry, limit: Int): List<LogEntry>? {
        return getOlderEntries(lastEntry, -1, limit)
    }

    /**
     * Adds the temperature offset configured for the current system to the temperature
     * entries of the system's first siren. The offset is read from the SettingsPreferences.
     */
    private fun addOffsetToEntries(entries: List<LogEntry>?): List<LogEntry>? {
        // A null list passes through unchanged.
        if (entries == null) {
            return null
        } else {
            // The offset applies only to temperature entries from the current system's first
            // siren. With no current system or no siren, the entries are returned untouched.
            var tempOffset: String?
            val siren = systemManager.currentSystem
                    ?.getFirstDevice("siren") ?: return entries
            // Entries are matched by this radio code, so temperatures from other devices keep
            // their raw values.
            val radioCode = siren.getRadioCode()
            tempOffset = systemManager.currentSystem
                    ?.let { settingsPreferences.getSettingsValue(it.systemKey, "pref_temp_offset") }

            try {
                if (tempOffset != null) {
                    // The setting is a string. "1.5", for example, turns a 20.0 reading into 21.5.
                    // If it is not a number, parsing throws before the loop runs, so no entry
                    // changes.
                    val temperatureOffset = java.lang.Float.parseFloat(tempOffset)
                    for (entry in entries) {
                        // Only TemperatureEntry objects from the siren are changed, and they are
                        // changed in place within the list that is returned.
                        if (entry is TemperatureEntry && entry.getRadioCode() == radioCode) {
                            entry.degrees_celsius = entry.degrees_celsius + temperatureOffset
                        }
                    }
                }
            } catch (e: NumberFormatException) {
            }

            return entries
        }
    }

    /**
     * All log entries from one device, newest first. Entries saved without a device carry radio
     * code -1 and match only a call with -1.
     */
    fun getDeviceLogEntries(radioCode: Int): List<LogEntry>? {
        val selectQuery = String.format("SELECT * FROM %s WHERE radio_code = %d ORDER BY log_date DESC", TABLE_LOG, radioCode)
        val db = readableDatabase
        return getEntriesListFromCursor(db.rawQuery(selectQuery, null))

    }

    /**
     * Deletes every log row but keeps the table, and returns the number of rows removed.
     */
    fun clearLogEntries(): Int {
        val db = readableDatabase
        return db.delete(TABLE_LOG, null, null)
    }

    /**
     * Returns the value last stored by setMaxId, or -1 if none was stored or no preferences are
     * available.
     */
    fun getMaxId(): Int {
        return if (mSharedPreferences != null) {
            mSharedPreferences.getInt(PREF_KEY_MAX_ID, -1)
        } else -1

    }

    /**
     * Returns the max id captured by the last setLatestClearId call, or -1 if none was stored.
     */
    fun getLatestClearId(): Int {
        return if (mSharedPreferences != null) {
            mSharedPreferences.getInt(PREF_KEY_LATEST_CLEAR_ID, -1)
        } else -1

    }

    /**
     * Smallest id currently in the log table, found by ascending sort with LIMIT 1. Returns -1 for
     * an empty table or on error.
     */
    fun getMinId(): Int {
        var min_id = -1
        val selectQuery = String.format("SELECT id FROM %s ORDER BY id ASC LIMIT 1", TABLE_LOG)
        val db = readableDatabase
        db.rawQuery(selectQuery, null).use { cursor ->
            try {
                if (cursor.moveToFirst()) {
                    do {
                        min_id = cursor.getInt(cursor.getColumnIndex("id"))
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                Log.d(TAG, "Error while trying to get log entries from database")
            }
            return min_id
        }
    }

    /**
     * Replaces the whole state snapshot atomically. The old rows are deleted and the new ones
     * inserted in one transaction, so readers see either the old snapshot or the complete new one.
     */
    fun setSystemStateEntries(entries: List<LogEntry>) {
        val db = writableDatabase

        db.beginTransaction()
        try {
            // Although named selectQuery, this clears every state row before the new ones are
            // inserted.
            val selectQuery = String.format("DELETE FROM %s", TABLE_STATE)
            db.execSQL(selectQuery)
        } catch (e: Exception) {
            Log.d(TAG, "Error while trying to delete system state entries from database")
            // Ending without setTransactionSuccessful rolls the transaction back, and returning
            // here keeps the second block from running outside it.
            db.endTransaction()
            return
        }

        // If any insert throws, the delete above is rolled back too, so the previous snapshot
        // stays intact.
        try {
            for (entry in entries) {
                db.insertWithOnConflict(TABLE_STATE, null, getLogContentValues(entry), SQLiteDatabase.CONFLICT_REPLACE)
            }
            // Committing here makes the delete and all inserts take effect together.
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Log.d(TAG, "Error while trying to save system state to database")
        } finally {
            db.endTransaction()
        }
    }

    /**
     * The state table shares the log layout, so the same parser and temperature offset apply to
     * it.
     */
    fun getSystemStateEntries(): List<LogEntry>? {

        val db = readableDatabase
        return getEntriesListFromCursor(db.rawQuery("SELECT  * FROM " + TABLE_STATE, null))
    }

    /**
     * Schema must stay identical to the messages table in onCreate.
     */
    fun dropMessages() {
        // Clears all messages by dropping and recreating the table.
        val db = writableDatabase
        //remove table messages
        db.execSQL("DROP TABLE IF EXISTS messages")
        //recreate table messages
        db.execSQL("CREATE TABLE messages(id TEXT UNIQUE, title TEXT, body TEXT, created_at LONG, is_prio BOOLEAN, is_read BOOLEAN,is_deleted BOOLEAN,is_synced BOOLEAN)")
    }

    /**
     * Booleans given to ContentValues are stored as 1 or 0, which the readers convert back with !=
     * 0.
     */
    private fun getMessagesContentValues(message: MessageModel): ContentValues {
        val values = ContentValues()
        values.put(KEY_MESSAGE_ID, message.id)
        values.put(KEY_MESSAGE_TITLE, message.title)
        values.put(KEY_MESSAGE_BODY, message.body)
        values.put(KEY_MESSAGE_CREATED_AT, message.createdAt)
        // The model's priority goes into the is_prio column, which the readers load as the
        // MessageModel's priority flag.
        values.put(KEY_MESSAGE_PRIO, message.priority)
        values.put(KEY_MESSAGE_READ, message.is_read)
        values.put(KEY_MESSAGE_DELETED, message.is_deleted)
        values.put(KEY_MESSAGE_SYNCED, message.isSynced)

        return values
    }

    /**
     * Deletes every message row and returns how many were removed.
     */
    fun clearMessages(): Int {
        val db = readableDatabase
        return db.delete(TABLE_MESSAGES, null, null)
    }

    /**
     * Stores messages with the given sync flag, replacing rows with the same id. No transaction is
     * used, so each insert commits alone, and a failure partway keeps the messages written before
     * it.
     */
    @JvmOverloads
    fun storeMessages(messages: List<MessageModel>, isSynced: Boolean? = false) {
        val db = writableDatabase

        try {

            for (entry in messages) {

                // The flag is set on the caller's MessageModel objects as well as on the stored
                // rows. A null isSynced throws here, which is caught and logged before anything is
                // written.
                entry.isSynced = isSynced!!
                db.insertWithOnConflict(TABLE_MESSAGES, null, getMessagesContentValues(entry), SQLiteDatabase.CONFLICT_REPLACE)
            }
        } catch (e: Exception) {
            Log.d(TAG, "Error while trying to add messages to database: " + e.message)
        } finally {
            // The database connection is closed after every call. The next writableDatabase or
            // readableDatabase access opens it again.
            db.close()
        }
    }

    /**
     * Deletes the message with this id through a bound argument. An unknown id deletes nothing and
     * raises no error.
     */
    fun removeMessage(id: String) {
        val db = writableDatabase

        try {

            db.delete(TABLE_MESSAGES, KEY_MESSAGE_ID + "=?", arrayOf(id))
        } catch (e: Exception) {
            Log.d(TAG, "Error while trying to remove message from database: " + e.message)
        } finally {
            db.close()
        }
    }

    /**
     * Rewrites one message's read, deleted and synced flags by loading the row, changing the model
     * and writing every column back. An unknown id or any null flag throws, which is only logged,
     * so the row stays unchanged.
     */
    fun updateMessageState(id: String, isRead: Boolean?, isDeleted: Boolean?, isSynced: Boolean?) {
        val db = writableDatabase

        try {

            // Loads the current title, body and date so that the full-row update below writes them
            // back as they were.
            val entry = getMessageEntry(id)

            entry!!.is_read = isRead!!
            entry.is_deleted = isDeleted!!
            entry.isSynced = isSynced!!

            // The id is bound as an argument, so only the row with that id is updated.
            db.update(TABLE_MESSAGES, getMessagesContentValues(entry), "id=?", arrayOf(id))

        } catch (e: Exception) {
            Log.d(TAG, "Error while trying to update message state with id " + id + e.message)
        } finally {
            db.close()
        }
    }

    /**
     * Returns the message with this id, or null if no row matches or reading fails.
     */
    fun getMessageEntry(id: String): MessageModel? {

        val db = readableDatabase
        return getMessageEntryFromCursor(db.rawQuery("SELECT  * FROM " + TABLE_MESSAGES + " WHERE " + "id" + " = ?", arrayOf(id)))
    }

    /**
     * All stored messages, newest created_at first. The list is empty when there are none or
     * reading fails.
     */
    fun getMessages(): List<MessageModel> {

        val db = readableDatabase
        return getMessageEntriesListFromCursor(db.rawQuery("SELECT  * FROM " + TABLE_MESSAGES + " ORDER BY created_at DESC", null))
    }

    /**
     * Builds one MessageModel per row. On an error, the models read before it are still returned,
     * and the use block closes the cursor either way.
     */
    private fun getMessageEntriesListFromCursor(cursor: Cursor): ArrayList<MessageModel> {
        val entries = ArrayList<MessageModel>()

        cursor.use {
            try {
                if (cursor.moveToFirst()) {
                    do {

                        // Flags come back as integers, and any non-zero value counts as true.
                        val is_prio = cursor.getInt(cursor.getColumnIndex(KEY_MESSAGE_PRIO)) != 0
                        val is_read = cursor.getInt(cursor.getColumnIndex(KEY_MESSAGE_READ)) != 0
                        val is_deleted = cursor.getInt(cursor.getColumnIndex(KEY_MESSAGE_DELETED)) != 0
                        val is_synced = cursor.getInt(cursor.getColumnIndex(KEY_MESSAGE_SYNCED)) != 0
                        val id = cursor.getString(cursor.getColumnIndex(KEY_MESSAGE_ID))
                        val title = cursor.getString(cursor.getColumnIndex(KEY_MESSAGE_TITLE))
                        val body = cursor.getString(cursor.getColumnIndex(KEY_MESSAGE_BODY))
                        // created_at is read as text and passed to MessageModel in that form.
                        val created_at = cursor.getString(cursor.getColumnIndex(KEY_MESSAGE_CREATED_AT))
                        val messageModel = MessageModel(id, title, body, created_at, is_prio, is_read, is_deleted, is_synced)
                        entries.add(messageModel)

                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                Log.d(TAG, "Error while trying to get message entries from database")
            }

            return entries
        }
    }

    /**
     * The id column is UNIQUE, so at most one row comes back. The loop keeps the last row read and
     * returns null when there are none.
     */
    private fun getMessageEntryFromCursor(cursor: Cursor): MessageModel? {
        var messageModel: MessageModel? = null

        cursor.use {
            try {
                // An empty cursor skips the loop, so messageModel stays null.
                if (cursor.moveToFirst()) {
                    do {

                        val is_prio = cursor.getInt(cursor.getColumnIndex(KEY_MESSAGE_PRIO)) != 0
                        val is_read = cursor.getInt(cursor.getColumnIndex(KEY_MESSAGE_READ)) != 0
                        val is_deleted = cursor.getInt(cursor.getColumnIndex(KEY_MESSAGE_DELETED)) != 0
                        val is_synced = cursor.getInt(cursor.getColumnIndex(KEY_MESSAGE_SYNCED)) != 0
                        val id = cursor.getString(cursor.getColumnIndex(KEY_MESSAGE_ID))
                        val title = cursor.getString(cursor.getColumnIndex(KEY_MESSAGE_TITLE))
                        val body = cursor.getString(cursor.getColumnIndex(KEY_MESSAGE_BODY))
                        val created_at = cursor.getString(cursor.getColumnIndex(KEY_MESSAGE_CREATED_AT))
                        messageModel = MessageModel(id, title, body, created_at, is_prio, is_read, is_deleted, is_synced)

                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                Log.d(TAG, "Error while trying to get message entry from database")
            }

            return messageModel
        }
    }

    /**
     * The table and column names here are used by the row builders and readers, and must match the
     * CREATE statements in onCreate, dropLogs and dropMessages.
     */
    companion object {

        // If you change the database schema, you must increment the database version.
        private const val DATABASE_VERSION = 3
        /**
         * Appended to the name given to the constructor to form the database file name.
         */
        private const val DB_EXTENSION = ".db"
        private const val LOG_PREFS = "log_prefs"
        /**
         * Keys in the SharedPreferences file named after the database. max_id is written by
         * setMaxId, and latest_clear_id holds a copy of it.
         */
        private const val PREF_KEY_MAX_ID = "max_id"
        private const val PREF_KEY_LATEST_CLEAR_ID = "latest_clear_id"

        // Table Names
        private const val TABLE_LOG = "log"
        /**
         * Holds the current state snapshot with the log table's layout. setSystemStateEntries
         * replaces its rows as a whole.
         */
        private const val TABLE_STATE = "state"

        // Column names
        private const val KEY_LOG_ID = "id"
        private const val KEY_LOG_HASH = "hash"
        private const val KEY_LOG_DATE = "log_date"
        private const val KEY_LOG_TYPE = "log_type"
        private const val KEY_LOG_DATA = "data"
        private const val KEY_LOG_RADIO_CODE = "radio_code"

        // Table Names messages
        private const val TABLE_MESSAGES = "messages"

        // Column names
        private const val KEY_MESSAGE_ID = "id"
        private const val KEY_MESSAGE_TITLE = "title"
        private const val KEY_MESSAGE_BODY = "body"
        private const val KEY_MESSAGE_CREATED_AT = "created_at"
        private const val KEY_MESSAGE_PRIO = "is_prio"
        private const val KEY_MESSAGE_READ = "is_read"
        private const val KEY_MESSAGE_DELETED = "is_deleted"
        private const val KEY_MESSAGE_SYNCED = "is_synced"

        private const val TAG = "SystemDbHelper"
    }
}

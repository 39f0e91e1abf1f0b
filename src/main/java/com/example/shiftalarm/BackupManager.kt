/*
 * Saves the app's shift overrides, custom alarms, memos and ShiftAlarmPrefs settings to a
 * user-chosen Uri as Base64-encoded JSON, and restores them from such a file. backupData reads
 * everything through ShiftDao and SharedPreferences and writes one object. restoreData reads that
 * object back and checks its magic marker. It then replaces the settings first, and after that the
 * three tables inside one Room transaction. The JSON keys written by backupData must match the
 * keys read by restoreData for a round trip to work.
 */
package com.example.shiftalarm

import android.content.Context
import android.net.Uri
import android.util.Base64
import androidx.room.withTransaction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

object BackupManager {

    /**
     * Runs on Dispatchers.IO because the DAO reads, preference reads and stream writes all block.
     * If the content resolver returns no output stream, the function finishes without writing
     * anything and without an error.
     */
    suspend fun backupData(context: Context, uri: Uri, dao: ShiftDao) = withContext(Dispatchers.IO) {
        val root = JSONObject()

        // 1. Shift Overrides (뼈대)
        val overrides = dao.getAllOverrides()
        // Memos are fetched here together with the overrides but are only serialized later, under
        // the memos key.
        val memos = dao.getAllMemos()
        val overridesArray = JSONArray()
        overrides.forEach { override ->
            val obj = JSONObject().apply {
                put("date", override.date)
                put("shift", override.shift)
                put("team", override.team)
                put("factory", override.factory)
            }
            overridesArray.put(obj)
        }
        root.put("overrides", overridesArray)

        // 2. Custom Alarms (알람)
        val alarms = dao.getAllCustomAlarms()
        val alarmsArray = JSONArray()
        alarms.forEach { alarm ->
            val obj = JSONObject().apply {
                put("time", alarm.time)
                put("shiftType", alarm.shiftType)
                put("isEnabled", alarm.isEnabled)
                // A null soundUri or label removes the key instead of storing a null, so
                // restoreData falls back to its null default for these fields.
                put("soundUri", alarm.soundUri)
                put("snoozeInterval", alarm.snoozeInterval)
                put("snoozeRepeat", alarm.snoozeRepeat)
                put("preAlarmMinutes", alarm.preAlarmMinutes)
                put("label", alarm.label)
            }
            alarmsArray.put(obj)
        }
        root.put("custom_alarms_v2", alarmsArray)

        // 3. Memos (메모)
        val memosArray = JSONArray()
        memos.forEach { memo ->
            val obj = JSONObject().apply {
                put("date", memo.date)
                put("content", memo.content)
            }
            memosArray.put(obj)
        }
        root.put("memos", memosArray)

        // 4. Settings (설정)
        val prefs = context.getSharedPreferences("ShiftAlarmPrefs", Context.MODE_PRIVATE)
        val settingsObj = JSONObject()
        // Only the six listed value types are copied, and any other type, such as a string set, is
        // left out of the backup. Floats are written as doubles because JSON has no float type.
        prefs.all.forEach { (key, value) ->
            when (value) {
                is String -> settingsObj.put(key, value)
                is Boolean -> settingsObj.put(key, value)
                is Int -> settingsObj.put(key, value)
                is Float -> settingsObj.put(key, value.toDouble())
                is Long -> settingsObj.put(key, value)
                is Double -> settingsObj.put(key, value)
            }
        }
        root.put("settings", settingsObj)

        // This is the current writer tag; restoreData also accepts V1 and V2, so a new tag here
        // must be added to the check there too.
        root.put("magic", "SHIFTRING_BACKUP_V3")
        root.put("timestamp", System.currentTimeMillis())

        // 5. Encode (Base64)
        val jsonString = root.toString()
        // Base64.DEFAULT inserts line breaks, which Base64.decode with the same flag accepts on
        // restore.
        val encoded = Base64.encode(jsonString.toByteArray(), Base64.DEFAULT)

        // 6. Save
        context.contentResolver.openOutputStream(uri)?.use { stream ->
            stream.write(encoded)
        }
    }

    /**
     * Throws if the file cannot be opened, is not valid JSON, carries an unknown magic, or has an
     * entry missing a required field. A throw inside the transaction leaves the tables as they
     * were.
     */
    suspend fun restoreData(context: Context, uri: Uri, dao: ShiftDao) = withContext(Dispatchers.IO) {
        // 1. Read File
        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() } 
            ?: throw Exception("Failed to read file")

        // 2. Decode (Raw JSON starts with '{', anything else is Base64)
        val jsonString = String(bytes).trim().let {
            // The check looks at the trimmed text but decodes the original bytes. For example, a
            // file starting with spaces and then '{' is read as plain JSON, while any other first
            // character is treated as Base64.
            if (it.startsWith("{")) it else String(Base64.decode(bytes, Base64.DEFAULT))
        }

        val root = JSONObject(jsonString)
        val magic = root.optString("magic", "")
        
        // The magic check runs before any settings or rows are touched, so a rejected file changes
        // nothing.
        if (magic != "SHIFTRING_BACKUP_V1" && magic != "SHIFTRING_BACKUP_V2" && magic != "SHIFTRING_BACKUP_V3") {
            throw Exception("올바르지 않은 백업 파일 형식입니다.")
        }

        // 3. Restore Settings
        if (root.has("settings")) {
            val settingsObj = root.getJSONObject("settings")
            // Clearing first means keys absent from the backup are removed rather than kept from
            // the current install.
            val prefs = context.getSharedPreferences("ShiftAlarmPrefs", Context.MODE_PRIVATE).edit()
            
            // 기존 설정 초기화
            prefs.clear()
            
            val keys = settingsObj.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // JSON nulls are skipped, so that key stays cleared.
                if (settingsObj.isNull(key)) continue
                val value = settingsObj.get(key)
                // Doubles, including the floats saved by backupData, are stored with putFloat, so
                // a preference saved as a Double comes back as a Float.
                when (value) {
                    is Boolean -> prefs.putBoolean(key, value)
                    is Int -> prefs.putInt(key, value)
                    is String -> prefs.putString(key, value)
                    is Double -> prefs.putFloat(key, value.toFloat())
                    is Long -> prefs.putLong(key, value)
                }
            }
            // apply updates the in-memory preferences immediately, so the reads below already see
            // the restored factory and team.
            prefs.apply()
        }

        // 4. Restore Data
        val currentPrefs = context.getSharedPreferences("ShiftAlarmPrefs", Context.MODE_PRIVATE)
        // These are the fallbacks for overrides that lack factory or team; for example, a backup
        // with selected_team set to B fills team-less overrides with B.
        val targetFactory = currentPrefs.getString("selected_factory", "Jeonju") ?: "Jeonju"
        val targetTeam = currentPrefs.getString("selected_team", "A") ?: "A"

        // 한 트랜잭션으로 복구: 항목 하나라도 잘못되면 기존 데이터가 그대로 남음
        AppDatabase.getDatabase(context).withTransaction {
            if (root.has("overrides")) {
                // Each table is cleared only when its key is present, so a file without memos, for
                // instance, leaves the existing memos untouched.
                dao.clearOverrides()
                val arr = root.getJSONArray("overrides")
                for (i in 0 until arr.length()) {
                    val obj = arr.getJSONObject(i)
                
                    // JSON 내의 데이터를 신뢰하고, 없을 때만 기본값을 사용합니다.
                    val factory = obj.optString("factory", targetFactory)
                    val team = obj.optString("team", targetTeam)
                
                    dao.insertOverride(ShiftOverride(
                        factory = factory,
                        team = team,
                        date = obj.getString("date"),
                        shift = obj.getString("shift")
                    ))
                }
            }

            if (root.has("custom_alarms_v2")) {
                dao.clearCustomAlarms()
                val arr = root.getJSONArray("custom_alarms_v2")
                for (i in 0 until arr.length()) {
                    val obj = arr.getJSONObject(i)
                    // time and shiftType are required. The missing optional fields default to
                    // isEnabled true, snoozeInterval 5, snoozeRepeat 3 and preAlarmMinutes 15.
                    dao.insertCustomAlarm(CustomAlarm(
                        time = obj.getString("time"),
                        shiftType = obj.getString("shiftType"),
                        isEnabled = obj.optBoolean("isEnabled", true),
                        soundUri = obj.optString("soundUri", null),
                        snoozeInterval = obj.optInt("snoozeInterval", 5),
                        snoozeRepeat = obj.optInt("snoozeRepeat", 3),
                        preAlarmMinutes = obj.optInt("preAlarmMinutes", 15),
                        label = obj.optString("label", null)
                    ))
                }
            }

            if (root.has("memos")) {
                dao.clearMemos()
                val arr = root.getJSONArray("memos")
                for (i in 0 until arr.length()) {
                    val obj = arr.getJSONObject(i)
                    // date and content are both required; getString throws if either is missing,
                    // which aborts the whole restore.
                    dao.insertMemo(DailyMemo(
                        date = obj.getString("date"),
                        content = obj.getString("content")
                    ))
                }
            }
        }
    }
}

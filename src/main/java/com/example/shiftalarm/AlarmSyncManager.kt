/*
 * Keeps stored custom alarms and their scheduled triggers in step, reporting each outcome as a
 * Result rather than throwing. addAlarm saves the alarm through ShiftRepository first, reloads it
 * by its new ID, and only if it is enabled schedules it on matching days in a 30-day window. It
 * then records a timestamp in its own preferences file, which getLastSyncTime reads back. Update,
 * delete, toggle and full sync run their closure objects on the IO dispatcher.
 */
package com.example.shiftalarm

import android.content.Context
import android.util.Log
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AlarmSyncManager {

    private const val TAG = "AlarmSyncManager"
    /**
     * Holds only sync timestamps, kept apart from the "ShiftAlarmPrefs" file that supplies team
     * and factory.
     */
    private const val PREFS_NAME = "AlarmSyncPrefs"

    // 알람 추가 시 호출 (데이터 저장 실패 시 스케줄링 하지 않음)
    suspend fun addAlarm(
        context: Context,
        alarm: CustomAlarm
    ): Result<Unit> = withContext(Dispatchers.IO) {
        // Any repository or scheduling exception is caught below and returned as Result.failure;
        // only the volume step has its own catch, so it cannot abort the add.
        try {
            val repository = ShiftRepository(context)

            // 1️⃣ 먼저 데이터베이스에 저장 (실패 시 예외 발생)
            val newId = repository.addCustomAlarm(alarm)
            Log.d(TAG, "알람 DB 추가 완료: ID=$newId")

            // 볼륨 자동 보정 (알람 볼륨이 음소거 상태일 경우 최대 볼륨으로 설정)
            try {
                // Volume is raised only when it is exactly 0; a low but nonzero volume is left
                // unchanged.
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as android.media.AudioManager
                val currentVolume = audioManager.getStreamVolume(android.media.AudioManager.STREAM_ALARM)
                val maxVolume = audioManager.getStreamMaxVolume(android.media.AudioManager.STREAM_ALARM)
                if (currentVolume == 0) {
                    audioManager.setStreamVolume(android.media.AudioManager.STREAM_ALARM, maxVolume, 0)
                    Log.d(TAG, "알람 볼륨이 0이어서 최대($maxVolume)로 자동 설정")
                }
            } catch (e: Exception) {
                Log.w(TAG, "볼륨 자동 보정 실패", e)
            }

            // 2️⃣ 데이터 저장이 성공한 후에만 스케줄링 진행
            val today = LocalDate.now(SEOUL_ZONE)
            
            // 이 시점에서 DB에서 다시 가져오면 ID가 매칭됨
            val savedAlarm = repository.getAllCustomAlarms().firstOrNull { it.id == newId.toInt() }

            // The row stays stored here, but nothing is scheduled and no sync time is saved.
            if (savedAlarm == null) {
                Log.w(TAG, "추가된 알람을 DB에서 찾을 수 없음: ID=$newId")
                return@withContext Result.failure(Exception("알람을 찾을 수 없습니다"))
            }

            if (savedAlarm.isEnabled) {
                // 다음 30일간 AlarmManager 등록
                for (i in 0 until 30) {
                    // i runs from 0 to 29, so today plus the next 29 days are checked.
                    val date = today.plusDays(i.toLong())
                    
                    // Team and factory are re-read on every day of the loop, defaulting to "A" and
                    // "Jeonju" when missing.
                    val team = context.getSharedPreferences("ShiftAlarmPrefs", Context.MODE_PRIVATE)
                        .getString("selected_team", "A") ?: "A"
                    val location = context.getSharedPreferences("ShiftAlarmPrefs", Context.MODE_PRIVATE)
                        .getString("selected_factory", "Jeonju") ?: "Jeonju"
                    val shiftType = repository.getShift(date, team, location)

                    // "기타" matches every day; any other type schedules only on days whose
                    // looked-up shift is equal to it.
                    if (savedAlarm.shiftType == "기타" || savedAlarm.shiftType == shiftType) {
                        scheduleCustomAlarm(
                            context, date, savedAlarm.id,
                            savedAlarm.shiftType, savedAlarm.time, savedAlarm.soundUri,
                            savedAlarm.snoozeInterval, savedAlarm.snoozeRepeat, savedAlarm.preAlarmMinutes, savedAlarm.label
                        )
                    }
                }
                Log.d(TAG, "알람 AlarmManager 예약 완료: ID=$newId")
            }

            // 3️⃣ 동기화 상태 저장
            saveSyncStatus(context, "last_add_alarm", System.currentTimeMillis())
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e(TAG, "알람 추가 동기화 실패", e)
            Result.failure(e)
        }
    }

    suspend fun updateAlarm(
        context: Context,
        alarm: CustomAlarm
    ): Result<Unit> = withContext(Dispatchers.IO, AlarmSyncManagerUpdateAlarmClosure(context, alarm))

    suspend fun deleteAlarm(
        context: Context,
        alarm: CustomAlarm
    ): Result<Unit> = withContext(Dispatchers.IO, AlarmSyncManagerDeleteAlarmClosure(context, alarm))

    suspend fun toggleAlarm(
        context: Context,
        alarm: CustomAlarm,
        enable: Boolean
    ): Result<Unit> = withContext(Dispatchers.IO, AlarmSyncManagerToggleAlarmClosure(context, alarm, enable))

    suspend fun syncAllAlarmsWithCheck(context: Context): Result<SyncResult> =
        withContext(Dispatchers.IO, AlarmSyncManagerSyncAllAlarmsWithCheckClosure(context))

    internal fun saveSyncStatus(context: Context, key: String, timestamp: Long) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // apply() saves asynchronously, and the caller's key overwrites any earlier value.
        prefs.edit().putLong(key, timestamp).apply()
    }

    fun getLastSyncTime(context: Context, key: String): Long {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Returns 0 for a key that was never saved.
        return prefs.getLong(key, 0)
    }

    /**
     * The result type that syncAllAlarmsWithCheck wraps in its Result.
     */
    data class SyncResult(
        val totalAlarms: Int,
        val enabledAlarms: Int,
        val scheduledAlarms: Int
    )
}

/*
 * Rebuilds the schedules of all custom alarms for the next 30 days. Every alarm from
 * ShiftRepository is first passed to cancelAllCustomAlarmSchedules. Each enabled alarm is then
 * scheduled on every day whose shift matches its shiftType; the shift comes from the team and
 * factory stored in "ShiftAlarmPrefs". A "last_full_sync" timestamp is saved at the end. The
 * counts are returned as an AlarmSyncManager.SyncResult inside a Result, and any exception becomes
 * Result.failure.
 */
package com.example.shiftalarm

import android.content.Context
import android.util.Log
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope

/**
 * 전체 알람 설정을 Repository에서 읽어서 스케줄러와 동기화하는 함수 (suspend)
 */
internal class AlarmSyncManagerSyncAllAlarmsWithCheckClosure(
    private val context: Context
) : suspend (CoroutineScope) -> Result<AlarmSyncManager.SyncResult> {

    override suspend fun invoke(scope: CoroutineScope): Result<AlarmSyncManager.SyncResult> {
        return try {
            Log.d("AlarmSyncManager", "전체 알람 동기화 시작")
            val repository = ShiftRepository(context)
            
            // 1. 기존 모든 알람 예약 취소
            val allAlarms = repository.getAllCustomAlarms()
            // Disabled alarms are cancelled too, so schedules left over from before are cleared
            // for them as well.
            allAlarms.forEach { alarm ->
                cancelAllCustomAlarmSchedules(context, alarm.id)
            }
            Log.d("AlarmSyncManager", "기존 모든 알람 취소 완료: ${allAlarms.size}개")
            
            // 2. 활성화된 알람만 필터링하여 재예약
            val activeAlarms = allAlarms.filter { it.isEnabled }
            // Offset 0 is today's date in SEOUL_ZONE, not on the device clock, so the window
            // covers that date and the next 29.
            val today = LocalDate.now(SEOUL_ZONE)
            val sharedPrefs = context.getSharedPreferences("ShiftAlarmPrefs", Context.MODE_PRIVATE)
            // Team and factory are read once for the whole loop. Missing keys fall back to "A" and
            // "Jeonju".
            val team = sharedPrefs.getString("selected_team", "A") ?: "A"
            val factory = sharedPrefs.getString("selected_factory", "Jeonju") ?: "Jeonju"
            
            var scheduledCount = 0
            
            activeAlarms.forEach { alarm ->
                // 향후 30일간 해당 조건의 날짜들에 예약
                repeat(30) { dayOffset ->
                    val targetDate = today.plusDays(dayOffset.toLong())
                    val dayShift = repository.getShift(targetDate, team, factory)
                    
                    // A "기타" alarm is scheduled on all 30 days. Any other type is scheduled only
                    // where getShift returns an equal string. For example, a type that matches on
                    // 8 of the 30 days gets 8 scheduleCustomAlarm calls.
                    val shouldSchedule = when (alarm.shiftType) {
                        "기타" -> {
                            // 기타 타입은 매일
                            true
                        }
                        else -> {
                            // 특정 근무타입은 해당 날짜만
                            alarm.shiftType == dayShift
                        }
                    }
                    
                    if (shouldSchedule) {
                        scheduleCustomAlarm(
                            context = context,
                            date = targetDate,
                            uniqueId = alarm.id,
                            shiftType = alarm.shiftType,
                            time = alarm.time,
                            soundUri = alarm.soundUri,
                            snoozeMin = alarm.snoozeInterval,
                            snoozeRepeat = alarm.snoozeRepeat,
                            preAlarmMinutes = alarm.preAlarmMinutes,
                            label = alarm.label
                        )
                        // This counts per-day schedule calls, not alarms. For example, two enabled
                        // "기타" alarms give 60.
                        scheduledCount++
                    }
                }
            }
            
            Log.d("AlarmSyncManager", "알람 재예약 완료: ${activeAlarms.size}개 알람, ${scheduledCount}개 예약")
            
            // 3. 동기화 상태 업데이트
            AlarmSyncManager.saveSyncStatus(context, "last_full_sync", System.currentTimeMillis())
            
            Result.success(
                AlarmSyncManager.SyncResult(
                    totalAlarms = allAlarms.size,
                    enabledAlarms = activeAlarms.size,
                    scheduledAlarms = scheduledCount
                )
            )
        } catch (e: Exception) {
            Log.e("AlarmSyncManager", "전체 알람 동기화 실패", e)
            Result.failure(e)
        }
    }
}

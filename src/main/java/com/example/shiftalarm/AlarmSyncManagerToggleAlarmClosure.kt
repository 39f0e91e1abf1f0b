/*
 * Applies an enable or disable switch to one custom alarm. Enabling stores a copy with isEnabled =
 * true, then schedules the alarm over the next 30 days with the same shift-matching rule as the
 * full sync. Disabling calls cancelAllCustomAlarmSchedules first and then stores the copy. Both
 * paths save a "last_toggle_alarm" timestamp, and exceptions are logged and returned as
 * Result.failure.
 */
package com.example.shiftalarm

import android.content.Context
import android.util.Log
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope

/**
 * 알람 활성화/비활성화 토글 시 동기화하는 함수 (suspend)
 */
internal class AlarmSyncManagerToggleAlarmClosure(
    private val context: Context,
    private val alarm: CustomAlarm,
    private val enable: Boolean
) : suspend (CoroutineScope) -> Result<Unit> {

    override suspend fun invoke(scope: CoroutineScope): Result<Unit> {
        return try {
            val repository = ShiftRepository(context)
            // copy leaves the passed alarm unchanged. Scheduling below reads its fields from
            // alarm, which differs from updatedAlarm only in isEnabled.
            val updatedAlarm = alarm.copy(isEnabled = enable)
            
            if (enable) {
                // 활성화할 때
                repository.updateCustomAlarm(updatedAlarm)
                
                // 향후 30일간 해당 조건의 날짜들에 예약
                val today = LocalDate.now(SEOUL_ZONE)
                // No cancel runs before this loop, so enabling an alarm that already has schedules
                // calls scheduleCustomAlarm again for the same id and dates.
                repeat(30) { dayOffset ->
                    val targetDate = today.plusDays(dayOffset.toLong())
                    // Preferences are read again on each of the 30 iterations. Team defaults to
                    // "A" and factory to "Jeonju" when unset.
                    val sharedPrefs = context.getSharedPreferences("ShiftAlarmPrefs", Context.MODE_PRIVATE)
                    val team = sharedPrefs.getString("selected_team", "A") ?: "A"
                    val factory = sharedPrefs.getString("selected_factory", "Jeonju") ?: "Jeonju"
                    val dayShift = repository.getShift(targetDate, team, factory)
                    
                    // For example, a "기타" alarm is scheduled on all 30 days. Any other type is
                    // scheduled only on days where getShift returns an equal string.
                    val shouldSchedule = when (alarm.shiftType) {
                        "기타" -> true
                        else -> alarm.shiftType == dayShift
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
                    }
                }
                Log.d("AlarmSyncManager", "알람 활성화 완료: ID=${alarm.id}")
            } else {
                // 비활성화할 때 모든 예약 취소
                cancelAllCustomAlarmSchedules(context, alarm.id)
                // The cancel comes before the DB update, so if the update throws, the alarm stays
                // stored with its old enabled state but without schedules.
                repository.updateCustomAlarm(updatedAlarm)
                Log.d("AlarmSyncManager", "알람 비활성화 완료: ID=${alarm.id}")
            }
            
            // 동기화 상태 업데이트
            AlarmSyncManager.saveSyncStatus(context, "last_toggle_alarm", System.currentTimeMillis())
            
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e("AlarmSyncManager", "알람 토글 동기화 실패", e)
            Result.failure(e)
        }
    }
}

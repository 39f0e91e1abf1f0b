/*
 * Updates a custom alarm and rebuilds its schedules by cancelling every existing reservation for
 * its id, saving it through ShiftRepository, then rescheduling it if enabled. Cancelling comes
 * first so that reservations made from the old settings don't remain. Failures are returned as
 * Result.failure rather than thrown.
 */
package com.example.shiftalarm

import android.content.Context
import android.util.Log
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope

/**
 * 알람 수정 및 관련 예약 재설정
 */
internal class AlarmSyncManagerUpdateAlarmClosure(
    private val context: Context,
    private val alarm: CustomAlarm
) : suspend (CoroutineScope) -> Result<Unit> {

    override suspend fun invoke(scope: CoroutineScope): Result<Unit> {
        return try {
            val repo = ShiftRepository(context)

            // 1. 기존 예약 모두 취소
            cancelAllCustomAlarmSchedules(context, alarm.id)
            Log.d("AlarmSyncManager", "기존 알람 예약 취소 완료: ID=${alarm.id}")

            // 2. 수정된 알람 정보 저장
            repo.updateCustomAlarm(alarm)
            Log.d("AlarmSyncManager", "알람 DB 업데이트 완료: ID=${alarm.id}")

            // 3. 알람이 활성 상태인 경우에만 예약 재설정
            if (alarm.isEnabled) {
                // 오늘부터 30일간 일정 재설정
                val today = LocalDate.now(SEOUL_ZONE)
                // Covers today through today plus 29 days, so i = 0 schedules today itself.
                for (i in 0 until 30) {
                    val date = today.plusDays(i.toLong())

                    // 현재 원하는 근무 타입과 일치하는지 확인
                    val prefs = context.getSharedPreferences("ShiftAlarmPrefs", Context.MODE_PRIVATE)
                    // If no team or factory has been saved yet, the lookup falls back to "A" and
                    // "Jeonju".
                    val selectedTeam = prefs.getString("selected_team", "A") ?: "A"
                    val selectedFactory = prefs.getString("selected_factory", "Jeonju") ?: "Jeonju"

                    val shiftType = repo.getShift(date, selectedTeam, selectedFactory)

                    // An alarm of type "기타" is scheduled on all 30 days; any other type is
                    // scheduled only on days whose looked-up shift equals it.
                    if (alarm.shiftType == "기타" || alarm.shiftType == shiftType) {
                        scheduleCustomAlarm(
                            context,
                            date,
                            alarm.id,
                            alarm.shiftType,
                            alarm.time,
                            alarm.soundUri,
                            alarm.snoozeInterval,
                            alarm.snoozeRepeat,
                            alarm.preAlarmMinutes,
                            alarm.label
                        )
                    }
                }
                Log.d("AlarmSyncManager", "알람 재예약 완료: ID=${alarm.id}")
            }

            // 4. 동기화 상태 저장
            AlarmSyncManager.saveSyncStatus(context, "last_update_alarm", System.currentTimeMillis())

            Result.success(Unit)
        } catch (e: Exception) {
            Log.e("AlarmSyncManager", "알람 수정 동기화 실패", e)
            Result.failure(e)
        }
    }
}

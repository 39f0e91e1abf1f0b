/*
 * Removes one custom alarm in three steps: it calls cancelAllCustomAlarmSchedules with the alarm's
 * id, deletes the alarm through a new ShiftRepository, and saves a "last_delete_alarm" timestamp
 * via AlarmSyncManager.saveSyncStatus. Any exception is logged and returned as Result.failure
 * instead of being thrown.
 */
package com.example.shiftalarm

import android.content.Context
import android.util.Log
import kotlinx.coroutines.CoroutineScope

/**
 * 알람 삭제 시 모든 예약을 취소하고 DB에서 삭제하는 함수 (suspend)
 */
internal class AlarmSyncManagerDeleteAlarmClosure(
    private val context: Context,
    private val alarm: CustomAlarm
) : suspend (CoroutineScope) -> Result<Unit> {

    override suspend fun invoke(scope: CoroutineScope): Result<Unit> {
        return try {
            val repository = ShiftRepository(context)
            
            // 1. 관련 AlarmManager 예약들 모두 취소
            cancelAllCustomAlarmSchedules(context, alarm.id)
            // The cancel runs before the DB delete, so if the delete throws, the stored alarm
            // remains even though its schedules were already cancelled.
            Log.d("AlarmSyncManager", "알람 예약 취소 완료: ID=${alarm.id}")
            
            // 2. DB에서 삭제
            repository.deleteCustomAlarm(alarm)
            Log.d("AlarmSyncManager", "알람 DB 삭제 완료: ID=${alarm.id}")
            
            // 3. 동기화 상태 업데이트
            AlarmSyncManager.saveSyncStatus(context, "last_delete_alarm", System.currentTimeMillis())
            
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e("AlarmSyncManager", "알람 삭제 동기화 실패", e)
            Result.failure(e)
        }
    }
}

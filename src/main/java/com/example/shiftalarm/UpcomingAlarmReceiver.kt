/*
 * Handles the pre-alarm broadcast by reading the alarm details from its extras and stopping if the
 * master alarm switch is off. It then checks on a background coroutine that a matching custom
 * alarm exists and is enabled before showing the upcoming-alarm notification.
 */
package com.example.shiftalarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UpcomingAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val alarmId = intent.getIntExtra("EXTRA_ALARM_ID", -1)
        // Without a time the fallback match cannot work, so the broadcast is ignored.
        val time = intent.getStringExtra("EXTRA_TIME") ?: return
        val shiftType = intent.getStringExtra("EXTRA_SHIFT_TYPE") ?: "근무"
        val label = intent.getStringExtra("EXTRA_LABEL")
        val preAlarmMinutes = intent.getIntExtra("EXTRA_PRE_ALARM_MINUTES", 15)

        Log.d("UpcomingAlarmReceiver", "Received pre-alarm trigger for alarmId=$alarmId, time=$time")

        // 마스터 알람이 꺼져 있으면 사전 알림도 표시하지 않음
        val prefs = context.getSharedPreferences("ShiftAlarmPrefs", Context.MODE_PRIVATE)
        if (!ShiftAlarmDefaults.isMasterAlarmEnabled(prefs)) {
            Log.d("UpcomingAlarmReceiver", "Master alarm disabled, skipping upcoming notification")
            return
        }

        // DB에서 알람이 아직 활성 상태인지 확인 (goAsync로 조회가 끝날 때까지 수신 유지)
        val pendingResult = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            val db = AppDatabase.getDatabase(context)
            val allAlarms = db.shiftDao().getAllCustomAlarms()
            // Matches by id first, then falls back to the first alarm with the same time and shift
            // type if the id is -1 or not found.
            val alarm = allAlarms.find { it.id == alarmId } ?: allAlarms.find { it.time == time && it.shiftType == shiftType }

            if (alarm != null && alarm.isEnabled) {
                NotificationHelper.showUpcomingAlarmNotification(
                    context, alarm.id, time, shiftType, label, preAlarmMinutes
                )
            }
            // Releases the broadcast held open by goAsync, whether or not a notification was
            // shown.
            pendingResult.finish()
        }
    }
}

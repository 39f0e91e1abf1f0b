package com.example.shiftalarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast

class CancelAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val alarmId = intent.getIntExtra("EXTRA_ALARM_ID", -1)
        val time = intent.getStringExtra("EXTRA_TIME") ?: ""
        
        if (alarmId != -1) {
            // 1. 예정 알람 알림 해제
            NotificationHelper.dismissUpcomingNotification(context, alarmId)
            
            // 2. 곧 울릴 그 회차의 알람 취소 (오늘 시각이 지났으면 내일 회차)
            val now = java.time.LocalDateTime.now(SEOUL_ZONE)
            val alarmTime = java.time.LocalTime.parse(time)
            cancelCustomAlarm(context, if (now.toLocalTime() < alarmTime) now.toLocalDate() else now.toLocalDate().plusDays(1), alarmId)

            // 3. 사용자에게 해제 결과 안내
            Toast.makeText(context, "오늘 ${time} 알람이 해제되었습니다.", Toast.LENGTH_SHORT).show()
        }
    }
}

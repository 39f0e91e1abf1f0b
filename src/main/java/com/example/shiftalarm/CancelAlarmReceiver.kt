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
            
            // 2. 사용자에게 해제 결과 안내
            Toast.makeText(context, "오늘 ${time} 알람이 해제되었습니다.", Toast.LENGTH_SHORT).show()
        }
    }
}

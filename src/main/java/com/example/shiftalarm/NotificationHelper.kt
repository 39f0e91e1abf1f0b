/*
 * Posts and removes a high-importance heads-up notification that warns of an alarm before it
 * rings. showUpcomingAlarmNotification first ensures the channel exists, then builds two
 * PendingIntents: a broadcast to CancelAlarmReceiver for the dismiss button and an activity intent
 * that opens SettingsActivity on tab 1. The notification ID is derived from alarmId, so each alarm
 * has its own notification, and dismissUpcomingNotification must use the same formula to remove
 * it.
 */
package com.example.shiftalarm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

object NotificationHelper {

    const val CHANNEL_UPCOMING = "UPCOMING_ALARM_CHANNEL_V1"
    const val NOTIFICATION_ID_UPCOMING = 3001

    /**
     * 알람 사전 알림 전용 채널 생성 (시스템 전면/헤드업 표시)
     */
    fun createNotificationChannels(context: Context) {
        // Recreating a channel with an existing ID is allowed, so this runs before every
        // notification.
        val channel = NotificationChannel(
            CHANNEL_UPCOMING,
            "알람 사전 알림",
            NotificationManager.IMPORTANCE_HIGH // 헤드업 알림 가능
        ).apply {
            description = "알람 발동 전 미리 알림 및 조기 해제"
            enableVibration(true)
            // Values alternate wait and vibrate in milliseconds: no delay, then two 250 ms buzzes
            // separated by 250 ms.
            vibrationPattern = longArrayOf(0, 250, 250, 250)
        }
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(channel)
    }

    /**
     * 사전 알림(Upcoming Alarm Notification) 발송 (해제 버튼 제공)
     */
    fun showUpcomingAlarmNotification(
        context: Context, 
        alarmId: Int, 
        timeStr: String, 
        shiftType: String, 
        label: String?, 
        minutesBefore: Int
    ) {
        createNotificationChannels(context)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // 해제 버튼 클릭 시 동작할 인텐트
        val cancelIntent = Intent(context, CancelAlarmReceiver::class.java).apply {
            putExtra("EXTRA_ALARM_ID", alarmId)
            putExtra("EXTRA_TIME", timeStr)
        }
        // Request codes are distinct per alarm and per action, so the dismiss and open intents do
        // not replace each other. For example, alarmId 5 gives 51 here and 52 below.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing match.
        val cancelPendingIntent = PendingIntent.getBroadcast(
            context,
            (alarmId * 10) + 1,
            cancelIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // CLEAR_TOP reuses a running SettingsActivity, and NEW_TASK lets it start from a
        // notification tap.
        val openIntent = Intent(context, SettingsActivity::class.java).apply {
            putExtra("TARGET_TAB", 1)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        val pendingOpenIntent = PendingIntent.getActivity(
            context,
            (alarmId * 10) + 2,
            openIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // A blank label counts as missing because the check trims it first. For example, a label
        // of three spaces with shiftType 주간 gives "🔔 주간 근무 알람".
        val displayLabel = if (!label.isNull_or_Empty()) "🔔 $label ($shiftType)" else "🔔 $shiftType 근무 알람"

        val builder = NotificationCompat.Builder(context, CHANNEL_UPCOMING)
            .setSmallIcon(R.drawable.ic_alarm)
            .setContentTitle(displayLabel)
            .setContentText("$timeStr 알람이 ${minutesBefore}분 후 울립니다.")
            .setPriority(NotificationCompat.PRIORITY_HIGH) // 헤드업을 위해 HIGH
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setAutoCancel(true)
            .setContentIntent(pendingOpenIntent)
            .addAction(R.drawable.ic_check, "해제", cancelPendingIntent)

        // alarmId 5 posts under ID 3006. Posting again for the same alarm replaces the earlier
        // notification.
        manager.notify(NOTIFICATION_ID_UPCOMING + alarmId, builder.build())
    }
    
    /**
     * 예약된 사전 알림을 취소함
     */
    fun dismissUpcomingNotification(context: Context, alarmId: Int) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Uses the same ID formula as showUpcomingAlarmNotification, so only that alarm's
        // notification is removed.
        manager.cancel(NOTIFICATION_ID_UPCOMING + alarmId)
    }
}

/**
 * Counts null, empty and whitespace-only strings as empty.
 */
private fun String?.isNull_or_Empty(): Boolean = this == null || this.trim().isEmpty()

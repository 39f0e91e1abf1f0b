/*
 * Runs the ringing alarm as a foreground service. It reads the shift, sound and snooze extras,
 * then posts a silent high-importance notification whose full-screen intent opens AlarmActivity
 * with the same extras. After promoting itself to the foreground, it also tries to launch the
 * activity directly. The notification ID and the pending-intent request code are fixed, so each
 * start replaces the one alarm notification.
 */
package com.example.shiftalarm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

/**
 * 알람 서비스를 관리하는 포그라운드 서비스 클래스입니다.
 */
class AlarmForegroundService : Service() {

    private val CHANNEL_ID = "SHIFT_ALARM_CHANNEL_V5"
    private val NOTIFICATION_ID = 1

    /**
     * 서비스가 시작될 때 호출됩니다.
     * @param intent 서비스 시작을 트리거한 인텐트
     * @param flags 추가 옵션 플래그
     * @param startId 서비스의 시작 ID
     * @return START_NOT_STICKY: 서비스가 종료될 경우 자동으로 재시작하지 않음
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent gives the same defaults as missing extras: the label 근무, a null sound,
        // snooze 5 and repeat 3.
        val shiftType = intent?.getStringExtra("EXTRA_SHIFT") ?: "근무"
        val soundUri = intent?.getStringExtra("EXTRA_SOUND")
        val snoozeInterval = intent?.getIntExtra("EXTRA_SNOOZE", 5) ?: 5
        val repeatCount = intent?.getIntExtra("EXTRA_SNOOZE_REPEAT", 3) ?: 3

        // 알림 채널 생성
        val channel = NotificationChannel(
            CHANNEL_ID,
            "교대링 알람",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = "알람이 울리는 동안 표시되는 알림입니다."
            // The channel is silent and does not vibrate, so the notification makes no sound of
            // its own. Its ID is fixed, so the channel is only registered again on each start.
            setSound(null, null)
            enableVibration(false)
        }
        getSystemService(Context.NOTIFICATION_SERVICE).let { 
            (it as NotificationManager).createNotificationChannel(channel) 
        }

        // 전체 화면 인텐트 설정
        val activityIntent = Intent(this, AlarmActivity::class.java).apply {
            putExtra("EXTRA_SHIFT", shiftType)
            putExtra("EXTRA_SOUND", soundUri)
            putExtra("EXTRA_SNOOZE", snoozeInterval)
            putExtra("EXTRA_SNOOZE_REPEAT", repeatCount)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        
        // With the fixed request code 100 and FLAG_UPDATE_CURRENT, each start overwrites the
        // extras of one shared PendingIntent instead of adding another one.
        val pendingIntent = PendingIntent.getActivity(
            this, 100, activityIntent, 
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The literal value SNOOZE selects the re-ring text. Any other value, including the
        // default 근무, is shown in brackets.
        val contentText = if (shiftType == "SNOOZE") "다시 울릴 알람입니다." else "오늘의 근무는 [$shiftType] 입니다."
        
        val notification: Notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("교대링 알람 작동 중")
            .setContentText(contentText)
            .setSmallIcon(R.drawable.ic_alarm_blue)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setFullScreenIntent(pendingIntent, true)
            .setContentIntent(pendingIntent)
            .setOngoing(true)
            .setAutoCancel(false)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .build()

        // From API 34 the media-playback foreground service type is passed explicitly. Older
        // versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }

        // 서비스에서도 액티비티 직접 실행 시도
        try {
            // The system can refuse a direct launch from a service. Failure is only printed, which
            // leaves the full-screen notification to show the alarm.
            startActivity(activityIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // If the process is killed, the service is not recreated.
        return START_NOT_STICKY
    }

    /**
     * 바인딩된 클라이언트를 위한 인터페이스를 반환합니다. (사용되지 않음)
     */
    override fun onBind(intent: Intent?): IBinder? = null
}

/*
 * Reads and requests the system permissions that alarms depend on: exact alarms, the battery
 * optimisation exemption, full-screen intents and drawing over other apps. While the user is on a
 * system settings screen, monitorAndAutoReturn polls the given check and brings the app back to
 * the front as soon as it holds.
 */
package com.example.shiftalarm

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object AlarmPermissionUtil {
    private const val CHECK_INTERVAL = 500L
    private const val MAX_CHECKS = 240 // 2분
    private val handler = Handler(Looper.getMainLooper())

    fun getExactAlarmStatus(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).canScheduleExactAlarms()

    fun getBatteryOptimizationStatus(context: Context): Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(context.packageName)

    fun getFullScreenIntentStatus(context: Context): Boolean =
        Build.VERSION.SDK_INT < 34 ||
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).canUseFullScreenIntent()

    fun getOverlayStatus(context: Context): Boolean = Settings.canDrawOverlays(context)

    fun requestBatteryOptimization(activity: Activity) =
        openSettings(activity, Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)

    fun requestOverlayPermission(activity: Activity) =
        openSettings(activity, Settings.ACTION_MANAGE_OVERLAY_PERMISSION)

    fun requestFullScreenIntentPermission(activity: Activity) {
        if (Build.VERSION.SDK_INT >= 34) openSettings(activity, Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT)
    }

    private fun openSettings(activity: Activity, action: String) {
        activity.startActivity(Intent(action, Uri.parse("package:${activity.packageName}")))
    }

    // 권한이 허용되면 앱을 다시 앞으로 가져옵니다.
    fun monitorAndAutoReturn(activity: Activity, check: () -> Boolean) {
        cancelAutoReturn()
        var count = 0
        handler.post(object : Runnable {
            override fun run() {
                if (check()) {
                    activity.startActivity(Intent(activity, activity.javaClass)
                        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                } else if (++count < MAX_CHECKS) {
                    handler.postDelayed(this, CHECK_INTERVAL)
                }
            }
        })
    }

    fun cancelAutoReturn() {
        handler.removeCallbacksAndMessages(null)
    }

    // 실행 중 요청으로 받을 수 있는 권한(알림)을 요청합니다.
    fun checkAndRequestAllPermissions(activity: Activity) {
        if (Build.VERSION.SDK_INT >= 33 &&
            ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1001)
        }
    }
}

/*
 * Sits between the alarm broadcast and the ringing UI. A broadcast is dropped when the master
 * alarm setting is off. A custom alarm is first looked up in the repository on an IO coroutine, so
 * deleted or disabled alarms stay silent. Alarms that pass go through startAlarm, which holds a
 * short wake lock, starts AlarmForegroundService and then launches AlarmActivity, copying the same
 * shift, sound and snooze extras into both intents.
 */
package com.example.shiftalarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.util.Log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 알람 시간이 되었을 때 시스템으로부터 직접 신호를 받는 '문지기' 역할입니다.
 * 마스터 알람이 켜져 있는지, 그리고 사용자 지정 알람인 경우 해당 알람이 아직 존재하고 활성화되어 있는지 확인합니다.
 * 조건이 충족되면 `AlarmForegroundService`를 가동하고 `AlarmActivity`를 실행합니다.
 */
class AlarmReceiver : BroadcastReceiver() {
    private val TAG = "AlarmReceiver"

    override fun onReceive(context: Context, intent: Intent?) {
        Log.d(TAG, "===== 알람 수신 (Receiver) =====")

        // 마스터 알람 상태 확인
        val prefs = context.getSharedPreferences("ShiftAlarmPrefs", Context.MODE_PRIVATE)
        if (!ShiftAlarmDefaults.isMasterAlarmEnabled(prefs)) {
            Log.w(TAG, "마스터 알람이 꺼져있어 알람을 무시합니다.")
            return
        }

        // -1 marks a missing extra. Only custom alarms that carry both EXTRA_ALARM_ID and
        // EXTRA_UNIQUE_ID take the repository check; all others start at once.
        val alarmId = intent?.getIntExtra("EXTRA_ALARM_ID", -1) ?: -1
        val isCustom = intent?.getBooleanExtra("EXTRA_IS_CUSTOM", false) ?: false

        if (isCustom && alarmId != -1) {
            val uniqueId = intent?.getIntExtra("EXTRA_UNIQUE_ID", -1) ?: -1
            if (uniqueId != -1) {
                // goAsync keeps the broadcast alive until this lookup finishes; startAlarm then runs
                // on an IO thread. The scope is cancelled and the broadcast finished on both the
                // ignore path and the start path.
                val pendingResult = goAsync()
                val scope = CoroutineScope(Dispatchers.IO)
                scope.launch {
                    val repository = ShiftRepository(context)
                    val customs = repository.getAllCustomAlarms()
                    // The match uses EXTRA_UNIQUE_ID, not EXTRA_ALARM_ID. For example, an alarm
                    // with id 7 that was disabled after scheduling gives null here and is ignored.
                    val alarm = customs.find { it.id == uniqueId && it.isEnabled }
                    if (alarm == null) {
                        Log.w(TAG, "삭제된 또는 비활성화된 알람입니다. 무시합니다. (ID: $uniqueId)")
                        scope.cancel()
                        pendingResult.finish()
                        return@launch
                    }
                    startAlarm(context, intent)
                    pendingResult.finish()
                    scope.cancel()
                }
                return
            }
        }

        startAlarm(context, intent)
    }

    private fun startAlarm(context: Context, intent: Intent?) {
        // 화면 켜기를 위한 짧은 WakeLock (Receiver 수신 시점)
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val wl = pm.newWakeLock(
            PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP,
            "ShiftAlarm::AlarmWakeLock"
        )
        // The 30 s timeout releases the lock even if the delayed release below never runs.
        wl.acquire(30000) // 수신 직후 최대 30초간 깨움

        try {
            // 1. Service 시작
            val serviceIntent = Intent(context, AlarmForegroundService::class.java).apply {
                val shift = intent?.getStringExtra("EXTRA_SHIFT") ?: "근무"
                putExtra("EXTRA_SHIFT", shift)
                putExtra("EXTRA_SOUND", intent?.getStringExtra("EXTRA_SOUND"))
                putExtra("EXTRA_SNOOZE", intent?.getIntExtra("EXTRA_SNOOZE", 5) ?: 5)
                putExtra("EXTRA_SNOOZE_REPEAT", intent?.getIntExtra("EXTRA_SNOOZE_REPEAT", 3) ?: 3)
            }
            // The service starts before the activity, so its full-screen notification can still
            // show the alarm if the direct launch is refused.
            context.startForegroundService(serviceIntent)
            Log.d(TAG, "ForegroundService 시작 완료")

            // 2. 즉시 AlarmActivity 실행 시도
            val activityIntent = Intent(context, AlarmActivity::class.java).apply {
                putExtra("EXTRA_SHIFT", intent?.getStringExtra("EXTRA_SHIFT") ?: "근무")
                putExtra("EXTRA_SOUND", intent?.getStringExtra("EXTRA_SOUND"))
                putExtra("EXTRA_SNOOZE", intent?.getIntExtra("EXTRA_SNOOZE", 5) ?: 5)
                putExtra("EXTRA_SNOOZE_REPEAT", intent?.getIntExtra("EXTRA_SNOOZE_REPEAT", 3) ?: 3)
                // CLEAR_TOP with SINGLE_TOP reuses an AlarmActivity already at the top instead of
                // stacking a second one. NEW_TASK is needed because the start comes from a
                // non-activity context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NO_USER_ACTION or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }

            // This inner try keeps a refused activity start from being logged as a failure of the
            // service start that already succeeded.
            try {
                context.startActivity(activityIntent)
                Log.d(TAG, "AlarmActivity 즉시 실행 완료")
            } catch (e: Exception) {
                Log.e(TAG, "AlarmActivity 실행 실패", e)
            }

        } catch (e: Exception) {
            Log.e(TAG, "알람 실행 실패", e)
        } finally {
            // 5초 후 WakeLock 해제
            Handler(Looper.getMainLooper()).postDelayed({
                if (wl.isHeld) wl.release()
            }, 5000)
        }
    }
}

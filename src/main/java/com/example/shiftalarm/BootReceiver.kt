/*
 * Reschedules alarm work after the device boots by queuing AlarmWorker through WorkManager, once
 * right away and also on a 24-hour periodic schedule.
 */
package com.example.shiftalarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // Any other action, or a null intent, is ignored.
        if (intent?.action == Intent.ACTION_BOOT_COMPLETED) {
            Log.d("ShiftAlarm", "[부팅] 기기 부팅 감지, 알람 복구 시작")

            // OneTimeWorkRequest: 부팅 직후 빠른 알람 복구
            val bootRecover = OneTimeWorkRequest.Builder(
                AlarmWorker::class.java
            ).build()
            // REPLACE swaps out a restore that is still pending from an earlier boot broadcast
            // instead of running two.
            WorkManager.getInstance(context).enqueueUniqueWork(
                "BootAlarmRestore",
                ExistingWorkPolicy.REPLACE,
                bootRecover
            )

            // PeriodicWorkRequest: 24시간마다 알람 확인
            val periodicRecover = PeriodicWorkRequest.Builder(AlarmWorker::class.java, 24, TimeUnit.HOURS)
                .build()
            // KEEP leaves an existing DailyShiftCheck schedule in place, so a reboot does not
            // restart its 24-hour period.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "DailyShiftCheck",
                ExistingPeriodicWorkPolicy.KEEP,
                periodicRecover
            )

            Log.d("ShiftAlarm", "[부팅] 알람 복구 워커 등록 완료")
        }
    }
}

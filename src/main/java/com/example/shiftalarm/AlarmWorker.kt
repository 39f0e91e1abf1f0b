package com.example.shiftalarm

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

// 부팅 직후와 매일 한 번 알람 예약을 다시 맞춥니다.
class AlarmWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        syncAllAlarms(applicationContext)
        return Result.success()
    }
}

/*
 * Schedules, replaces and cancels the app's shift alarms through AlarmManager, keying each
 * broadcast PendingIntent by an integer request code built from a date and an alarm id.
 * scheduleCustomAlarm always cancels the slot for its code before arming a main alarm for
 * AlarmReceiver and an optional earlier pre-alarm for UpcomingAlarmReceiver, and setExactAlarm
 * does the actual arming. syncAllAlarms rebuilds a 30-day window: it cancels first, then checks
 * the master switch, then reschedules enabled custom alarms whose shift type fits each day's
 * shift. Snooze and test alarms use fixed request codes, so each new one replaces the previous
 * one.
 */
package com.example.shiftalarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.util.Date

const val TAG = "ShiftAlarm"
/**
 * All dates and trigger times in this file are worked out in this zone, not in the device's own
 * zone.
 */
val SEOUL_ZONE: ZoneId = ZoneId.of("Asia/Seoul")

/**
 * If inflating or showing the custom layout throws, the same message falls back to a plain Toast.
 */
fun showCustomToast(context: Context, message: String, duration: Int = Toast.LENGTH_SHORT) {
    try {
        val layoutInflater = LayoutInflater.from(context)
        val layout = layoutInflater.inflate(R.layout.custom_toast, null)
        val text = layout.findViewById<TextView>(R.id.toastText)
        text.text = message

        with (Toast(context)) {
            this.duration = duration
            this.view = layout
            // Places the toast at the bottom centre, raised 150 pixels.
            setGravity(android.view.Gravity.BOTTOM or android.view.Gravity.CENTER_HORIZONTAL, 0, 150)
            show()
        }
    } catch (e: Exception) {
        // 커스텀 토스트 실패시 일반 토스트로 폴백
        Toast.makeText(context, message, duration).show()
    }
}

// Date format: 2YYMMDDNN (2 + YYMMDD + NN where NN = uniqueId % 100) - all within 32-bit int range
fun getCustomAlarmId(date: LocalDate, uniqueId: Int): Int {
    val yy = date.year % 100
    val mm = date.monthValue
    val dd = date.dayOfMonth
    // Worked example: two-digit year 25, month 3, day 7 and uniqueId 1234 give 200000000 +
    // 25000000 + 30000 + 700 + 34 = 225030734.
    return 200000000 + yy * 1000000 + mm * 10000 + dd * 100 + (uniqueId % 100)
}

fun scheduleCustomAlarm(context: Context, date: LocalDate, uniqueId: Int, shiftType: String, time: String, soundUri: String? = null, snoozeMin: Int = 5, snoozeRepeat: Int = 3,
                        preAlarmMinutes: Int = 0, label: String? = null) {
    val alarmId = getCustomAlarmId(date, uniqueId)
    val shiftName = "사용자:$shiftType"

    val timeParts = time.split(":")
    // A time that does not split into exactly two parts, such as "07:30:00", makes the call return
    // without scheduling or cancelling anything.
    if (timeParts.size != 2) return
    
    val hour = timeParts[0].toIntOrNull() ?: return
    // Non-numeric parts also return quietly; numbers outside the clock range would instead make
    // LocalTime.of throw below.
    val minute = timeParts[1].toIntOrNull() ?: return

    // Clears both the main alarm and the pre-alarm stored under this code, so a reschedule never
    // leaves a stale pair behind.
    cancelAlarmInternal(context, alarmId)

    val intent = Intent(context, AlarmReceiver::class.java).apply {
        action = "com.example.shiftalarm.ALARM_TRIGGER"
        putExtra("EXTRA_SHIFT", shiftName)
        putExtra("EXTRA_DATE", date.toString())
        putExtra("EXTRA_TIME", time)
        putExtra("EXTRA_ALARM_ID", alarmId)
        putExtra("EXTRA_IS_CUSTOM", true)
        putExtra("EXTRA_UNIQUE_ID", uniqueId)
        putExtra("EXTRA_SOUND", soundUri)
        putExtra("EXTRA_SNOOZE", snoozeMin)
        putExtra("EXTRA_SNOOZE_REPEAT", snoozeRepeat)
    }
    
    // Extras are not part of a PendingIntent's identity, so the request code, action and component
    // alone decide which slot this is; FLAG_UPDATE_CURRENT replaces the extras of any existing
    // match.
    val pending = PendingIntent.getBroadcast(
        context, 
        alarmId, 
        intent, 
        PendingIntent.FLAG_UPDATE_CURRENT or 
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
    )

    val triggerTime = LocalDateTime.of(date, LocalTime.of(hour, minute))
        .withSecond(0).withNano(0)
        .atZone(SEOUL_ZONE).toInstant().toEpochMilli()
    
    // Times already in the past are skipped with no log, but the pre-alarm check below still runs.
    if (triggerTime > System.currentTimeMillis()) {
        setExactAlarm(context, triggerTime, pending)
        Log.d(TAG, "알람 예약 완료: $date $time (ID: $alarmId)")
    }

    // 사전 알림: 알람 N분 전에 UpcomingAlarmReceiver로 알림
    val preAlarmTime = triggerTime - preAlarmMinutes * 60_000L
    // With a main alarm at 07:00 and preAlarmMinutes 10, the pre-alarm fires at 06:50; it is armed
    // only if that moment is still ahead.
    if (preAlarmMinutes > 0 && preAlarmTime > System.currentTimeMillis()) {
        val preIntent = Intent(context, UpcomingAlarmReceiver::class.java).apply {
            putExtra("EXTRA_ALARM_ID", uniqueId)
            putExtra("EXTRA_TIME", time)
            putExtra("EXTRA_SHIFT_TYPE", shiftType)
            putExtra("EXTRA_LABEL", label)
            putExtra("EXTRA_PRE_ALARM_MINUTES", preAlarmMinutes)
        }
        // Reuses alarmId as the request code, but the different target component makes this a
        // separate PendingIntent from the main alarm.
        setExactAlarm(context, preAlarmTime, PendingIntent.getBroadcast(context, alarmId, preIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
    }
}

fun cancelCustomAlarm(context: Context, date: LocalDate, uniqueId: Int) {
    cancelAlarmInternal(context, getCustomAlarmId(date, uniqueId))
}

/**
 * Cancels by date for 395 consecutive days around today, from 30 days back to 364 days ahead.
 */
fun cancelAllCustomAlarmSchedules(context: Context, uniqueId: Int) {
    val anchor = LocalDate.now(SEOUL_ZONE)
    
    // -30일 ~ +365일 범위를 스캔
    for (i in -30 until 0) {
        cancelCustomAlarm(context, anchor.plusDays(i.toLong()), uniqueId)
    }
    for (i in 0 until 365) {
        cancelCustomAlarm(context, anchor.plusDays(i.toLong()), uniqueId)
    }
    // 스누즈와 테스트 알람은 어느 알람의 것인지 알 수 없으므로 여기서 취소하지 않음
    
    // 추가적으로 다양한 requestCode 범위를 체크
    cancelAllPendingIntentsForUniqueId(context, uniqueId)
    Log.d(TAG, "알람 예약 완전 취소 완료 (ID: $uniqueId, 범위: -30일 ~ +365일)")
}

private fun cancelAllPendingIntentsForUniqueId(context: Context, uniqueId: Int) {
    // Covers years outside the day scan above by trying every request code of the form 2YYMMDD
    // plus the last two digits of uniqueId.
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    val lastDigit = uniqueId % 100
    
    // 가능한 년도 범위 체크 (현재 기준 전후 1년)
    val currentYearYY = LocalDate.now(SEOUL_ZONE).year % 100
    val yearRange = listOf(currentYearYY - 1, currentYearYY, currentYearYY + 1)
    
    for (yearYY in yearRange) {
        // Skips a negative year, which happens when the current two-digit year is 00.
        if (yearYY < 0) continue
        
        for (month in 1..12) {
            // Days 29 to 31 are tried for every month, so each year gives 372 request codes
            // whether or not the dates exist.
            for (day in 1..31) {
                val requestCode = 200000000 + yearYY * 1000000 + month * 10000 + day * 100 + lastDigit
                
                try {
                    val intent = Intent(context, AlarmReceiver::class.java).apply {
                        action = "com.example.shiftalarm.ALARM_TRIGGER"
                    }
                    
                    val flags = PendingIntent.FLAG_UPDATE_CURRENT or 
                            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
                    
                    // With these flags getBroadcast creates a PendingIntent when none matches, so
                    // every code is cancelled both in AlarmManager and as a PendingIntent.
                    val pending = PendingIntent.getBroadcast(context, requestCode, intent, flags)
                    alarmManager.cancel(pending)
                    pending?.cancel()
                    
                } catch (e: Exception) {
                    // 개별 requestCode 처리 실패는 무시
                }
            }
        }
    }
    
    Log.d(TAG, "uniqueId $uniqueId 관련 모든 PendingIntent 취소 완료")
}

/**
 * Matches the intents built in scheduleCustomAlarm by action, component and request code only, so
 * no extras are needed to find them.
 */
private fun cancelAlarmInternal(context: Context, alarmId: Int) {
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    val intent = Intent(context, AlarmReceiver::class.java).apply {
        action = "com.example.shiftalarm.ALARM_TRIGGER"
    }
    val flags = PendingIntent.FLAG_UPDATE_CURRENT or 
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
    val pending = PendingIntent.getBroadcast(context, alarmId, intent, flags)
    
    alarmManager.cancel(pending)
    pending.cancel() // PendingIntent 자체도 무효화
    // 같은 회차의 사전 알림도 취소
    val prePending = PendingIntent.getBroadcast(context, alarmId, Intent(context, UpcomingAlarmReceiver::class.java), flags)
    alarmManager.cancel(prePending)
    prePending.cancel()
}

fun cancelSnoozeAlarm(context: Context) {
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    // Only 999999 is scheduled here, by scheduleSnooze; the other codes are cancelled too, with
    // the same SNOOZE action.
    val snoozeIds = listOf(999999, 999998, 999997, 999996, 999995) // 다양한 스누즈 ID 취소
    
    for (snoozeId in snoozeIds) {
        val intent = Intent(context, AlarmReceiver::class.java).apply {
            action = "com.example.shiftalarm.SNOOZE"
        }
        val pending = PendingIntent.getBroadcast(
            context, 
            snoozeId, 
            intent, 
            PendingIntent.FLAG_UPDATE_CURRENT or 
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
        )
        alarmManager.cancel(pending)
        pending?.cancel() // PendingIntent 자체도 무효화
    }
    Log.d(TAG, "스누즈 알람 취소 완료")
}

/**
 * Cancels the alarm that scheduleTestAlarm arms under request code 888888.
 */
private fun cancelTestAlarm(context: Context) {
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    val intent = Intent(context, AlarmReceiver::class.java).apply {
        action = "com.example.shiftalarm.ALARM_TRIGGER"
    }
    val pending = PendingIntent.getBroadcast(
        context, 
        888888, 
        intent, 
        PendingIntent.FLAG_UPDATE_CURRENT or 
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
    )
    alarmManager.cancel(pending)
    pending?.cancel() // PendingIntent 자체도 무효화
    Log.d(TAG, "테스트 알람 취소 완료")
}

private fun setExactAlarm(context: Context, triggerTime: Long, pendingIntent: PendingIntent) {
    val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    
    // On Android 12 and above, without exact-alarm permission the call only logs and returns, so
    // the caller gets no sign that nothing was scheduled.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms()) {
        Log.e(TAG, "정확한 알람 권한 없음!")
        return
    }
    
    try {
        // setAlarmClock lets the system show an upcoming alarm, and tapping it opens MainActivity
        // through the show intent with request code 0.
        val alarmClockInfo = AlarmManager.AlarmClockInfo(
            triggerTime, 
            PendingIntent.getActivity(
                context, 
                0, 
                Intent(context, MainActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                },
                PendingIntent.FLAG_UPDATE_CURRENT or 
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
            )
        )
        am.setAlarmClock(alarmClockInfo, pendingIntent)
        Log.d(TAG, "setAlarmClock 예약 성공: ${Date(triggerTime)}")
    } catch (e: Exception) {
        Log.e(TAG, "setAlarmClock 실패, fallback 사용", e)
        try {
            // Used only when setAlarmClock throws; it fires at the same time but shows no
            // alarm-clock entry.
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
            Log.d(TAG, "setExactAndAllowWhileIdle 예약 성공")
        } catch (e2: Exception) {
            Log.e(TAG, "모든 알람 예약 방법 실패", e2)
        }
    }
}

fun scheduleSnooze(context: Context, snoozeMin: Int, soundUri: String? = null, snoozeRepeat: Int = 3) {
    val intent = Intent(context, AlarmReceiver::class.java).apply {
        action = "com.example.shiftalarm.SNOOZE"
        putExtra("EXTRA_SHIFT", "SNOOZE")
        putExtra("EXTRA_SOUND", soundUri)
        putExtra("EXTRA_SNOOZE", snoozeMin)
        putExtra("EXTRA_SNOOZE_REPEAT", snoozeRepeat)
    }
    val pending = PendingIntent.getBroadcast(
        context, 
        999999, 
        intent, 
        PendingIntent.FLAG_UPDATE_CURRENT or 
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
    )
    // For example, snoozeMin 5 gives a trigger 300000 ms after now.
    val triggerTime = System.currentTimeMillis() + snoozeMin * 60 * 1000
    setExactAlarm(context, triggerTime, pending)
}

suspend fun syncAllAlarms(context: Context) {
    Log.d(TAG, "===== 전체 알람 동기화 시작 (30일) =====")
    val sp = context.getSharedPreferences("ShiftAlarmPrefs", Context.MODE_PRIVATE)
    val repository = ShiftRepository(context)
    val startDate = LocalDate.now(SEOUL_ZONE)
    val selectedTeam = sp.getString("selected_team", "A") ?: "A"
    val selectedFactory = sp.getString("selected_factory", "Jeonju") ?: "Jeonju"
    
    // 1. 기존 예약 전체 취소
    val customAlarms = repository.getAllCustomAlarms()
    // Cancels the whole 30-day window before the master check, so turning the master switch off
    // still clears alarms already set for those days.
    for (i in 0 until 30) {
        val date = startDate.plusDays(i.toLong())
        // 1YYMMDD00 형식의 알람 ID 취소
        cancelAlarmInternal(context, 100000000 + (date.year % 100) * 1000000 + date.monthValue * 10000 + date.dayOfMonth * 100)
        // 사용자 정의 알람들 취소
        customAlarms.forEach { alarm ->
            cancelCustomAlarm(context, date, alarm.id)
        }
    }

    // 2. 마스터 스위치 확인
    val isMasterEnabled = ShiftAlarmDefaults.isMasterAlarmEnabled(sp)
    if (!isMasterEnabled) {
        Log.d(TAG, "마스터 알람이 꺼져 있어 예약을 중단합니다.")
        return
    }

    // 3. 새로운 설정으로 예약
    for (i in 0 until 30) {
        val date = startDate.plusDays(i.toLong())
        // Looks up the shift for this date from the saved team and factory; "A" and "Jeonju" are
        // used when nothing is saved.
        val shiftName = repository.getShift(date, selectedTeam, selectedFactory)
        // 사용자 커스텀 알람 동기화
        customAlarms.forEach { alarm ->
            if (alarm.isEnabled && (alarm.shiftType == "기타" || alarm.shiftType == shiftName)) {
                scheduleCustomAlarm(context, date, alarm.id, alarm.shiftType, alarm.time,
                                  alarm.soundUri, alarm.snoozeInterval, alarm.snoozeRepeat, alarm.preAlarmMinutes, alarm.label)
            }
        }
    }
    Log.d(TAG, "===== 전체 알람 동기화 완료 =====")
}

fun scheduleTestAlarm(context: Context) {
    val intent = Intent(context, AlarmReceiver::class.java).apply {
        action = "com.example.shiftalarm.ALARM_TRIGGER"
        putExtra("EXTRA_SHIFT", "테스트")
    }
    val pending = PendingIntent.getBroadcast(
        context,
        888888,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT or
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
    )
    // Fires five seconds from now under code 888888, replacing any test alarm that has not yet
    // fired.
    val triggerTime = System.currentTimeMillis() + 5000L
    setExactAlarm(context, triggerTime, pending)
}

/*
 * Looks up tomorrow's shift for the team the activity is viewing, takes the first alarm string for
 * that date, then on the main thread writes either a master-off notice or a today/tomorrow summary
 * into the alarm time text. The repository and alarm lookups run on the caller's dispatcher; only
 * the view writes switch to Main.
 */
package com.example.shiftalarm

import android.content.SharedPreferences
import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds every input as a field so the work can be passed anywhere a suspend (CoroutineScope) ->
 * Unit is expected.
 */
internal class MainActivityUpdateAlarmTimeDisplayClosure(
    private val repo: ShiftRepository,
    private val tomorrowDate: LocalDate,
    private val activity: MainActivity,
    private val factory: String,
    private val allAlarms: List<CustomAlarm>,
    private val prefs: SharedPreferences,
    private val todayStr: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val shift = repo.getShift(tomorrowDate, activity.currentViewTeam, factory)
        val alarms = activity.getAlarmsStrForDate(tomorrowDate, shift, allAlarms)
        // Only the first entry is shown, and an empty list falls back to the fixed label.
        val tomorrowStr = alarms.firstOrNull() ?: "없음"
        // UI updates must run on the main thread
        withContext(Dispatchers.Main) {
            // The preference is read on each call, after the lookups have finished.
            val masterAlarmEnabled = ShiftAlarmDefaults.isMasterAlarmEnabled(prefs)
            if (!masterAlarmEnabled) {
                // This branch leaves visibility and typeface as they were before.
                activity.binding.alarmTimeText.text = "전체 알람 꺼짐"
                activity.binding.alarmTimeText.setTextColor(ContextCompat.getColor(activity, R.color.shift_red))
            } else {
                val todayLine = "오늘: $todayStr"
                val tomorrowLine = "내일: $tomorrowStr"
                // For example, a todayStr of "07:00" and a first tomorrow alarm of "06:30" yield
                // both labelled times joined by two spaces, a bar and two spaces.
                activity.binding.alarmTimeText.text = "$todayLine  |  $tomorrowLine"
                activity.binding.alarmTimeText.visibility = View.VISIBLE
                activity.binding.alarmTimeText.setTypeface(null, Typeface.BOLD)
                activity.binding.alarmTimeText.setTextColor(ContextCompat.getColor(activity, R.color.text_primary))
            }
        }
    }
}

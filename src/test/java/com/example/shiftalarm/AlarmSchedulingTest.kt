/*
 * Checks syncAllAlarms against what the rotation predicts. Each test seeds custom alarms and runs
 * the sync. It then compares the AlarmManager trigger times with times computed from
 * ShiftCalculator over the next 30 days.
 */
package com.example.shiftalarm

import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AlarmSchedulingTest : AppTest() {
    private val today = LocalDate.now(SEOUL_ZONE)
    /**
     * The window is 30 days starting today in the Seoul zone, and all expected sets are built from
     * it.
     */
    private val days = (0L until 30L).map { today.plusDays(it) }

    private fun expected(time: String, match: (LocalDate) -> Boolean) =
        days.filter(match).map { at(it, time) }.filter { it > System.currentTimeMillis() }.toSet()

    private fun seed() = runBlocking {
        // Three alarms are seeded: an enabled 주간 at 07:00, a disabled 석간 at 15:00 and an enabled
        // 기타 at 09:30. preAlarmMinutes is 0, so each is expected at its own time.
        dao.insertCustomAlarm(CustomAlarm(time = "07:00", shiftType = "주간", preAlarmMinutes = 0))
        dao.insertCustomAlarm(CustomAlarm(time = "15:00", shiftType = "석간", isEnabled = false, preAlarmMinutes = 0))
        dao.insertCustomAlarm(CustomAlarm(time = "09:30", shiftType = "기타", preAlarmMinutes = 0))
    }

    @Test
    fun matchingShiftsAndEtcAreSetDisabledAreNot() {
        seed()
        runBlocking { syncAllAlarms(context) }
        val times = scheduled(AlarmReceiver::class.java).map { it.triggerAtTime }.toSet()
        val ju = expected("07:00") { ShiftCalculator.getShift(it, "A") == "주간" }
        // The disabled 15:00 alarm contributes nothing, and the 기타 alarm is expected on every day
        // of the window.
        assertEquals(ju + expected("09:30") { true }, times)
    }

    @Test
    fun overrideChangesWhichDaysRingAndTeamFactoryApply() {
        seed()
        prefs.edit().putString("selected_factory", "Nonsan").putString("selected_team", "C").commit()
        // drop(1) skips today, so the chosen 주간 day lies in the future, where its 07:00 alarm
        // would otherwise be expected.
        val day = days.drop(1).first { ShiftCalculator.getShift(it, "C", "Nonsan") == "주간" }
        runBlocking {
            ShiftRepository(context).setOverride(day, "휴무", "C", "Nonsan")
            syncAllAlarms(context)
        }
        val times = scheduled(AlarmReceiver::class.java).map { it.triggerAtTime }.toSet()
        // The override to 휴무 removes exactly that day from the 07:00 set. Team C at Nonsan, read
        // from prefs, decides the other days.
        assertEquals(expected("07:00") { it != day && ShiftCalculator.getShift(it, "C", "Nonsan") == "주간" } + expected("09:30") { true }, times)
    }

    @Test
    fun masterSwitchOffOnlyCancels() {
        seed()
        runBlocking { syncAllAlarms(context) }
        assertTrue(scheduled(AlarmReceiver::class.java).isNotEmpty())
        // With the master switch off, a second sync leaves no AlarmReceiver entries, so the
        // entries scheduled earlier must be cancelled.
        prefs.edit().putBoolean("master_alarm_enabled", false).commit()
        runBlocking { syncAllAlarms(context) }
        assertEquals(emptyList<Any>(), scheduled(AlarmReceiver::class.java))
    }
}

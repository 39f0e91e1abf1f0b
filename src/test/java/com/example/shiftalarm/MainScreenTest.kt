/*
 * Robolectric tests that drive MainActivity through its view binding: launch with a saved team,
 * month moves by arrow, swipe, picker and today button, the holiday and tide toggles, tapping
 * another team, and the two routes into settings. Expected text is computed from ShiftCalculator
 * and HolidayManager for the same dates, so the tests check the screen against that logic rather
 * than against fixed shifts. Preferences are committed before launchMain so the activity reads
 * them when it starts. Month changes are checked by waiting on the title text, because the new
 * month shows up after the click returns.
 */
package com.example.shiftalarm

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MainScreenTest : AppTest() {
    /**
     * Taken in the zone constant ShiftCalculator exposes, so near midnight this is the same
     * calendar day the shift logic uses, not the JVM's default zone's day.
     */
    private val today = LocalDate.now(ShiftCalculator.SEOUL_ZONE)
    /**
     * Exact text the month title must show, e.g. YearMonth 2030-03 gives "2030년 03월".
     */
    private fun title(month: YearMonth) = month.format(DateTimeFormatter.ofPattern("yyyy년 MM월"))

    /**
     * Opens the year/month dialog by tapping the title, sets both pickers, confirms, then waits
     * for the title before settling so callers see the new grid.
     */
    private fun pickMonth(activity: MainActivity, month: YearMonth) {
        activity.binding.monthTitle.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<NumberPicker>(R.id.yearPicker).value = month.year
        dialog.findViewById<NumberPicker>(R.id.monthPicker).value = month.monthValue
        dialog.findViewById<Button>(R.id.btnConfirm).performClick()
        waitUntil("month $month") { activity.binding.monthTitle.text == title(month) }
        settle()
    }

    /**
     * Reads a day cell's shiftChar text, which shows the shift letter normally and, with the
     * holiday box on, a holiday name or lunar date instead.
     */
    private fun shortShift(cellView: View) = cellView.findViewById<TextView>(R.id.shiftChar).text.toString()
    /**
     * Converts a full shift name to the cell's short form, e.g. "주간" gives "주" and "휴무" gives "휴".
     */
    private fun short(shift: String) = if (shift == "휴무") "휴" else shift.take(1)

    /**
     * Team C is committed before launch, so the first screen shows C's schedule for the current
     * month.
     */
    @Test
    fun launchShowsThisMonthForSavedTeam() {
        prefs.edit().putString("selected_team", "C").commit()
        val activity = launchMain()
        val b = activity.binding
        val shift = ShiftCalculator.getShift(today, "C", "Jeonju")
        assertEquals(title(YearMonth.from(today)), b.monthTitle.text.toString())
        assertEquals("오늘의 근무: $shift", b.todayStatusText.text.toString())

        assertEquals(short(shift), shortShift(cell(activity, today)))
        val month = YearMonth.from(today)
        // Counts over every day of the displayed month, e.g. 30 entries for a 30-day month, to get
        // the numbers the 주간 and 야간 chips must show.
        val days = (1..month.lengthOfMonth()).map { ShiftCalculator.getShift(month.atDay(it), "C") }
        assertEquals("주간 ${days.count { it == "주간" }}일", b.chipJu.text.toString())
        assertEquals("야간 ${days.count { it == "야간" }}일", b.chipYa.text.toString())
        // No annual leave has been saved, so the chip shows the "--" placeholder.
        assertEquals("연차: --", b.tvAnnualLeave.text.toString())
        // The overtime hours depend on the month, so only the "연장 Nh" shape is checked.
        assertTrue(b.chipOvertime.text.matches(Regex("연장 \\d+h")))
        assertTrue(b.alarmTimeText.text.startsWith("[오늘 알람] "))
        // The first row of the other-teams container must hold four children; a later test taps
        // child 1 of this row to reach team B.
        val labels = (b.otherTeamsContainer.getChildAt(0) as LinearLayout)
        assertEquals(4, labels.childCount)
    }

    /**
     * Arrows go back a month and forward again, then a synthetic swipe must advance one month.
     */
    @Test
    fun arrowsAndFlingMoveOneMonth() {
        val activity = launchMain()
        val month = YearMonth.from(today)
        activity.binding.prevMonth.performClick()
        waitUntil("previous month") { activity.binding.monthTitle.text == title(month.minusMonths(1)) }
        // A real 400 ms pause plus settle between moves, so the next input starts after the
        // previous month change has run its posted work.
        Thread.sleep(400); settle()
        activity.binding.nextMonth.performClick()
        waitUntil("back") { activity.binding.monthTitle.text == title(month) }
        Thread.sleep(400); settle()
        // All three events share the down time t. The finger goes from x=600 to x=200 within 40
        // ms, 400 px leftward with only 10 px of vertical drift, and the test expects that to
        // count as a fling to the next month.
        val t = SystemClock.uptimeMillis()
        val container = activity.binding.calendarContainer
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600f, 300f, 0))
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400f, 305f, 0))
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200f, 310f, 0))
        waitUntil("next month by fling") { activity.binding.monthTitle.text == title(month.plusMonths(1)) }
    }

    /**
     * Team B is picked; March 2030 lies well away from today's month, so the today button has a
     * real jump to make back.
     */
    @Test
    fun pickerThenTodayButton() {
        prefs.edit().putString("selected_team", "B").commit()
        val activity = launchMain()
        pickMonth(activity, YearMonth.of(2030, 3))
        val day = LocalDate.of(2030, 3, 4)
        assertEquals(short(ShiftCalculator.getShift(day, "B")), shortShift(cell(activity, day)))
        activity.binding.btnToday.performClick()
        waitUntil("this month") { activity.binding.monthTitle.text == title(YearMonth.from(today)) }
    }

    @Test
    fun holidaysBoxShowsNamesAndLunarDates() {
        val activity = launchMain()
        pickMonth(activity, YearMonth.of(2026, 10))
        activity.binding.cbShowHolidays.performClick()
        // Ticking the box switches cells to holiday text; 2026-10-03 falls on a Saturday, and the
        // test expects the following Monday, the 5th, to show the substitute holiday.
        waitUntil("holiday names") { shortShift(cell(activity, LocalDate.of(2026, 10, 3))) == "개천절" }
        assertEquals("대체공휴일(개천절)", shortShift(cell(activity, LocalDate.of(2026, 10, 5))))
        // The 7th has no holiday, so its cell must show HolidayManager's lunar date string for
        // that day.
        assertEquals(HolidayManager.getLunarDateString(LocalDate.of(2026, 10, 7)), shortShift(cell(activity, LocalDate.of(2026, 10, 7))))
    }

    /**
     * Clicks walk the places in order 군산, 변산, 여수, 태안 and back to 군산: three clicks land on 태안, the
     * fourth returns to 군산, and two more stop on 여수, whose tide today's cell must then show.
     */
    @Test
    fun tideButtonCyclesPlacesAndCellsShowTides() {
        prefs.edit().putBoolean("show_tide", true).commit()
        val activity = launchMain()
        val button = activity.binding.btnTideLocation
        assertEquals(View.VISIBLE, button.visibility)
        assertEquals("군산", button.text.toString())
        button.performClick()
        assertEquals("변산", button.text.toString())
        button.performClick(); button.performClick()
        // The choice is stored under selected_tide_location as well as shown on the button.
        assertEquals("태안", prefs.getString("selected_tide_location", null))
        button.performClick()
        assertEquals("군산", button.text.toString())
        button.performClick(); button.performClick()
        settle()
        val tide = cell(activity, today).findViewById<TextView>(R.id.tvTide)
        assertEquals(HolidayManager.getTide(today, "여수"), tide.text.toString())
    }

    @Test
    fun tappingAnotherTeamShowsItsMonth() {
        val activity = launchMain()
        val row = activity.binding.otherTeamsContainer.getChildAt(0) as LinearLayout
        // Child 1 of the first row selects team B, which the status line marks with " (B반)".
        row.getChildAt(1).performClick()
        waitUntil("team B") { activity.binding.todayStatusText.text.endsWith(" (B반)") }
        // While another team is shown, the alarm line is hidden.
        assertEquals(View.GONE, activity.binding.alarmTimeText.visibility)
        assertEquals(short(ShiftCalculator.getShift(today, "B")), shortShift(cell(activity, today)))
    }

    /**
     * nextStartedActivity takes each started intent off the shadow's queue, so the second read
     * sees only the alarm bar's intent, which targets tab 1.
     */
    @Test
    fun gearAndAlarmLineOpenSettings() {
        val activity = launchMain()
        activity.binding.btnSettings.performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.binding.alarmInfoBar.performClick()
        assertEquals(1, shadowOf(activity).nextStartedActivity.getIntExtra("TARGET_TAB", 0))
    }
}

/*
 * Tests the dialog that opens from a day cell of the main calendar, with the default team A at
 * Jeonju as the expected setting. It covers shift buttons whose overrides the alarms then follow,
 * and leave buttons that recount the 연차 balance. It also covers memo save, clear and custom input,
 * the lab tab's leave total and overtime, and the repository's count of used leave. The dialog's
 * writes run in coroutines, so each click is followed by waitUntil.
 */
package com.example.shiftalarm

import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.YearMonth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class DayDialogTest : AppTest() {
    private val today = LocalDate.now(ShiftCalculator.SEOUL_ZONE)

    private fun openDay(activity: MainActivity, date: LocalDate): AlertDialog {
        // Only a move to the next month is handled, which covers today plus one day at the end of
        // a month.
        if (YearMonth.from(date) != YearMonth.from(today)) {
            activity.binding.nextMonth.performClick()
            waitUntil("next month") { activity.binding.monthTitle.text.endsWith("%02d월".format(date.monthValue)) }
            // The fixed sleep plus settle lets the month change finish before cell() looks up the
            // view holder.
            Thread.sleep(400); settle()
        }
        cell(activity, date).performClick()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun alarmTimes() = alarmManager.scheduledAlarms.map { it.triggerAtTime }.toSet()

    @Test
    fun shiftButtonStoresOverrideAndAlarmsFollow() {
        val activity = launchMain()
        val day = today.plusDays(1)
        val rotation = ShiftCalculator.getShift(day, "A")
        // The chosen shift always differs from the rotation, so the override changes something. A
        // 주간 day becomes 야간 with a 23:00 alarm, and any other day becomes 주간 with a 07:00 alarm.
        val (button, chosen, time) = if (rotation == "주간") Triple(R.id.btnYa, "야간", "23:00") else Triple(R.id.btnJu, "주간", "07:00")
        openDay(activity, day).findViewById<TextView>(button)!!.performClick()
        waitUntil("override") { runBlocking { dao.getOverride("Jeonju", "A", day.toString()) }?.shift == chosen }
        waitUntil("toast") { ShadowToast.getTextOfLatestToast() == "$day [$chosen]로 설정되었습니다." }
        waitUntil("alarm at $time") { at(day, time) in alarmTimes() }
        settle()
        // The cell shows the first character of the shift name, for example 주 for 주간.
        assertEquals(chosen.take(1), cell(activity, day).findViewById<TextView>(R.id.shiftChar).text.toString())
    }

    @Test
    fun leaveButtonsRecountAndResetRemovesOverrideAndMemo() {
        val activity = launchMain()
        val d1 = today.withDayOfMonth(1)
        val d2 = today.withDayOfMonth(2)
        openDay(activity, d1).findViewById<TextView>(R.id.btnYeoncha)!!.performClick()
        // One 연차 gives 14, so the balance starts at 15. A 반년 takes 0.5 more for 13.5, and
        // resetting d1 gives the day back for 14.5.
        waitUntil("연차 counted") { activity.binding.tvAnnualLeave.text == "연차: 14" }
        openDay(activity, d2).findViewById<TextView>(R.id.btnBannyeon)!!.performClick()
        waitUntil("반년 counted") { activity.binding.tvAnnualLeave.text == "연차: 13.5" }

        val dialog = openDay(activity, d1)
        dialog.findViewById<EditText>(R.id.etMemo)!!.setText("병원")
        // Reset also leaves no memo for the day, even with text typed into the field just before.
        dialog.findViewById<TextView>(R.id.btnReset)!!.performClick()
        waitUntil("reset recount") { activity.binding.tvAnnualLeave.text == "연차: 14.5" }
        settle()
        runBlocking {
            assertNull(dao.getOverride("Jeonju", "A", d1.toString()))
            assertNull(dao.getMemo(d1.toString()))
        }
    }

    @Test
    fun memoSavesClearsAndCustomInput() {
        val activity = launchMain()
        var dialog = openDay(activity, today)
        dialog.findViewById<EditText>(R.id.etMemo)!!.setText(" 회식 ")
        dialog.findViewById<android.view.View>(R.id.btnQuickSaveMemo)!!.performClick()
        // The surrounding spaces are trimmed, so the cell shows 회식.
        waitUntil("memo in cell") { cell(activity, today).findViewById<TextView>(R.id.memoContent).text == "회식" }

        dialog = openDay(activity, today)
        waitUntil("memo loaded") { dialog.findViewById<EditText>(R.id.etMemo)!!.text.toString() == "회식" }
        dialog.findViewById<android.view.View>(R.id.btnClearMemo)!!.performClick()
        // Clearing the memo must remove the row, so getMemo returns null.
        waitUntil("memo cleared") { runBlocking { dao.getMemo(today.toString()) } == null }

        dialog.findViewById<TextView>(R.id.btnManual)!!.performClick()
        settle()
        val input = ShadowDialog.getLatestDialog() as AlertDialog
        // The custom input field has no id. It is found as the first child of the LinearLayout
        // inside AlertDialog's custom frame.
        val field = (input.findViewById<android.widget.FrameLayout>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as LinearLayout).getChildAt(0) as EditText
        field.setText("출장 메모가 아주 길어서 스무 글자를 넘어갑니다")
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The typed text is longer than 20 characters, and the stored memo must be exactly 20, so
        // the input is cut to 20.
        waitUntil("custom memo") { runBlocking { dao.getMemo(today.toString()) }?.content?.length == 20 }
    }

    @Test
    fun labTabStoresTotalAndShowsRemainingAndOvertime() {
        // The Saturdays start from day 2, so saturdays[0] is never day 1, which gets the 연차.
        val saturdays = (2..today.lengthOfMonth()).map { today.withDayOfMonth(it) }.filter { it.dayOfWeek == java.time.DayOfWeek.SATURDAY }
        runBlocking {
            val repository = ShiftRepository(context)
            repository.setOverride(today.withDayOfMonth(1), "연차", "A", "Jeonju")
            repository.setOverride(saturdays[0], "휴무", "A", "Jeonju")
            repository.setOverride(saturdays[1], "주간", "A", "Jeonju")
        }
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, Intent(context, SettingsActivity::class.java).putExtra("TARGET_TAB", 3)).setup().get()
        val root = settings.window.decorView
        waitUntil("lab tab") { root.findViewById<Spinner>(R.id.spinnerTotalDays) != null }
        Thread.sleep(50); settle()
        // Index 19 selects a total of 20 days. One 연차 this year leaves 19 remaining, and 20 is
        // stored as totalDays.
        root.findViewById<Spinner>(R.id.spinnerTotalDays).setSelection(19)
        waitUntil("remaining") { root.findViewById<TextView>(R.id.tvRemainingDays).text == "19" }
        assertEquals(20f, runBlocking { dao.getAnnualLeave() }!!.totalDays)
        waitUntil("Saturday overtime") { root.findViewById<TextView>(R.id.tvSaturdayOvertime).text == "15" }
    }

    @Test
    fun usedLeaveCountsThisYearsYeonchaAndBannyeonOnly() = runBlocking {
        val repository = ShiftRepository(context)
        val year = java.time.Year.now(SEOUL_ZONE).value
        repository.setOverride(LocalDate.of(year, 1, 5), "연차", "A", "Jeonju")
        repository.setOverride(LocalDate.of(year, 1, 6), "반년", "A", "Jeonju")
        repository.setOverride(LocalDate.of(year, 1, 7), "월차", "A", "Jeonju")
        repository.setOverride(LocalDate.of(year - 1, 12, 30), "연차", "A", "Jeonju")
        assertEquals(1.5f, repository.calculateUsedAnnualLeave())
        repository.updateRemainingAnnualLeave()
        assertEquals(13.5f, repository.getAnnualLeave()!!.remainingDays)
    }
}

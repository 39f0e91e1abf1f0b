/*
 * Drives the settings alarm tab through Robolectric, starting from the main screen. Each test
 * reads alarms from the database with alarms() and the scheduled AlarmReceiver entries with
 * ringing(). The tab writes and reschedules in coroutines, so every check after a click waits with
 * waitUntil. The list is built as pairs of children, a group header followed by that group's rows
 * container, and the tests index children by that layout.
 */
package com.example.shiftalarm

import android.app.Activity
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import com.google.android.material.materialswitch.MaterialSwitch
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class AlarmTabTest : AppTest() {
    private val today = LocalDate.now(SEOUL_ZONE)

    // From the app's start: the main screen's alarm line opens the alarm tab.
    private fun openAlarmTab(): SettingsActivity {
        // nextStartedActivity is the intent that alarmInfoBar's click started. Building
        // SettingsActivity from it keeps whatever extras that click put in.
        val main = launchMain()
        main.binding.alarmInfoBar.performClick()
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The list fills asynchronously. A missing container counts as 0 children, so the wait
        // keeps polling instead of failing.
        waitUntil("alarm list") { activity.findViewById<android.widget.LinearLayout>(R.id.alarmListContainer)?.childCount ?: 0 > 0 }
        settle()
        return activity
    }

    private val SettingsActivity.list get() = findViewById<android.widget.LinearLayout>(R.id.alarmListContainer)
    private fun alarms() = runBlocking { dao.getAllCustomAlarms() }
    private fun ringing() = scheduled(AlarmReceiver::class.java)

    @Test
    fun defaultAlarmsAreListedByShiftAndScheduled() {
        val activity = openAlarmTab()
        waitUntil("defaults scheduled") { ringing().isNotEmpty() }
        // A fresh start has three default alarms, one per shift. Times are "HH:mm" strings, so
        // sorting them as text also sorts them by time.
        assertEquals(listOf("주간", "석간", "야간"), alarms().sortedBy { it.time }.map { it.shiftType })
        // Child 0 is the first group header, the 주간 group, which holds one alarm.
        val header = activity.list.getChildAt(0)
        assertEquals("주간 알람", header.findViewById<TextView>(R.id.tvGroupName).text.toString())
        assertEquals("1개 알람", header.findViewById<TextView>(R.id.tvAlarmCount).text.toString())
    }

    @Test
    fun masterSwitchOffAsksThenCancelsAndOnReschedules() {
        val activity = openAlarmTab()
        waitUntil("scheduled") { ringing().isNotEmpty() }
        val master = activity.findViewById<MaterialSwitch>(R.id.masterSwitch)
        // The first click only asks for confirmation. The negative button must leave both the
        // switch and the stored pref on.
        master.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        settle()
        assertTrue(master.isChecked)
        assertTrue(prefs.getBoolean("master_alarm_enabled", true))
        master.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("cancelled") { ringing().isEmpty() }
        assertFalse(prefs.getBoolean("master_alarm_enabled", true))
        // Turning the switch back on shows no dialog, and alarms are scheduled again.
        master.performClick()
        waitUntil("rescheduled") { ringing().isNotEmpty() }
    }

    @Test
    fun groupFoldsAndSwitchesTurnAlarmsOff() {
        val activity = openAlarmTab()
        // The snooze entry carries request code 999999, which the last assertion looks for.
        scheduleSnooze(context, 10) // another alarm's snooze outlives these switches
        val header = activity.list.getChildAt(0)
        val rows = activity.list.getChildAt(1) as android.view.ViewGroup
        // Clicking the header hides its rows container. The header's own switch still works while
        // the group is folded.
        header.performClick()
        assertEquals(View.GONE, rows.visibility)
        header.findViewById<MaterialSwitch>(R.id.groupSwitch).performClick()
        waitUntil("주간 off") { alarms().first { it.shiftType == "주간" }.isEnabled.not() }
        // User alarms carry EXTRA_SHIFT as "사용자:" plus the shift type, which is how the 주간 entries
        // are picked out.
        assertTrue(ringing().none { shadowOf(it.operation).savedIntent.getStringExtra("EXTRA_SHIFT") == "사용자:주간" })
        // Six children means three groups after the redraw. Child 3 is the 석간 rows container, so
        // its first child is the 석간 row.
        waitUntil("list redrawn") { activity.list.childCount == 6 }
        val seokRow = (activity.list.getChildAt(3) as android.view.ViewGroup).getChildAt(0)
        seokRow.findViewById<View>(R.id.layoutAlarmSwitch).performClick()
        waitUntil("석간 off") { alarms().first { it.shiftType == "석간" }.isEnabled.not() }
        assertTrue(ringing().none { shadowOf(it.operation).savedIntent.getStringExtra("EXTRA_SHIFT") == "사용자:석간" })
        assertTrue(ringing().any { shadowOf(it.operation).requestCode == 999999 })
    }

    @Test
    fun addEditAndDeleteAnAlarm() {
        val activity = openAlarmTab()
        activity.findViewById<View>(R.id.btnAddCustomAlarm).performClick()
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog choices map to the stored values checked below: 기타 gives shiftType 기타,
        // snooze10 gives snoozeInterval 10, and repeatForever gives snoozeRepeat 99.
        dialog.findViewById<TimePicker>(R.id.timePicker)!!.apply { hour = 23; minute = 59 }
        dialog.findViewById<View>(R.id.btnShiftEtc)!!.performClick()
        dialog.findViewById<View>(R.id.snooze10)!!.performClick()
        dialog.findViewById<View>(R.id.repeatForever)!!.performClick()
        dialog.findViewById<View>(R.id.btnSelectSound)!!.performClick()
        // The sound button starts the system ringtone picker. receiveResult returns a picked URI
        // as if the user had chosen one.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.action)
        val sound = Uri.parse("content://media/internal/audio/media/7")
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound))
        dialog.findViewById<View>(R.id.btnSave)!!.performClick()
        waitUntil("added") { alarms().any { it.time == "23:59" } }
        val added = alarms().first { it.time == "23:59" }
        assertEquals(listOf("기타", 10, 99, sound.toString()), listOf(added.shiftType, added.snoozeInterval, added.snoozeRepeat, added.soundUri))
        // A 기타 alarm rings daily, so tomorrow's 23:59 must be scheduled exactly once. Today's
        // 23:59 is not checked because it may already be past.
        waitUntil("every day at 23:59") { ringing().count { it.triggerAtTime == at(today.plusDays(1), "23:59") } == 1 }
        // Eight children means the three default groups plus a new 기타 group. Child 7 is the 기타
        // rows container.
        waitUntil("listed") { activity.list.childCount == 8 }

        val etcRow = (activity.list.getChildAt(7) as android.view.ViewGroup).getChildAt(0)
        etcRow.findViewById<View>(R.id.rowContents).performClick()
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<TimePicker>(R.id.timePicker)!!.apply { hour = 23; minute = 58 }
        dialog.findViewById<View>(R.id.snooze30)!!.performClick()
        dialog.findViewById<View>(R.id.btnSave)!!.performClick()
        // The same id shows that the edit changed the existing row rather than adding a new one.
        waitUntil("edited") { alarms().any { it.time == "23:58" && it.snoozeInterval == 30 && it.id == added.id } }
        // The old 23:59 trigger must be gone once the edited time is rescheduled.
        waitUntil("rescheduled") { ringing().none { it.triggerAtTime == at(today.plusDays(1), "23:59") } }

        waitUntil("relisted") { activity.list.childCount == 8 }
        (activity.list.getChildAt(7) as android.view.ViewGroup).getChildAt(0).findViewById<View>(R.id.rowContents).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<View>(R.id.btnDelete)!!.performClick()
        waitUntil("deleted") { alarms().none { it.id == added.id } }
        // After the delete, no entry may remain for tomorrow at 23:58.
        assertTrue(ringing().none { it.triggerAtTime == at(today.plusDays(1), "23:58") })
    }

    @Test
    fun testButtonSetsAnAlarmFiveSecondsAheadThatRings() {
        val activity = openAlarmTab()
        val before = System.currentTimeMillis()
        activity.findViewById<View>(R.id.btnTestAlarm).performClick()
        // Request code 888888 marks the test alarm. Its trigger must fall about five seconds after
        // the click, with one second of slack at the low end.
        val test = ringing().first { shadowOf(it.operation).requestCode == 888888 }
        assertTrue(test.triggerAtTime in before + 4000..System.currentTimeMillis() + 5000)
        // Firing the PendingIntent runs the receiver path. It is expected to start
        // AlarmForegroundService and an activity with EXTRA_SHIFT 테스트.
        test.operation!!.send()
        settle()
        val app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
        assertEquals(AlarmForegroundService::class.java.name, app.nextStartedService.component!!.className)
        assertEquals("테스트", app.nextStartedActivity.getStringExtra("EXTRA_SHIFT"))
    }
}

/*
 * Tests a custom alarm's pre-alarm: saving its minutes and label from the settings dialog, the
 * notification posted when the early AlarmManager entry fires, and the dismiss action on that
 * notification. fireUpcoming inserts an alarm 40 minutes ahead with a 15-minute pre-alarm, resyncs
 * all alarms, finds the entry set 15 minutes before ring time and sends its PendingIntent
 * directly. It then waits for a notification whose id is NOTIFICATION_ID_UPCOMING plus the alarm's
 * row id. The other two tests read that notification's title, text, content intent and first
 * action.
 */
package com.example.shiftalarm

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class PreAlarmTest : AppTest() {
    // An alarm 40 minutes from now, with a 15-minute pre-alarm.
    private val ringsAt = LocalDateTime.now(SEOUL_ZONE).plusMinutes(40).truncatedTo(ChronoUnit.MINUTES)
    /**
     * Because ringsAt is cut to whole minutes, this HH:mm string turned back into an instant by
     * at() equals ringsAt, so trigger times compare exactly.
     */
    private val time = ringsAt.format(DateTimeFormatter.ofPattern("HH:mm"))
    /**
     * A getter, so each use fetches the shadow from the current context.
     */
    private val notifications get() = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * Returns the inserted alarm's row id, which the notification id is offset by.
     */
    private fun fireUpcoming(): Int {
        // The insert returns the new row id as a Long; syncAllAlarms runs after it inside the same
        // blocking call, so the entry exists before the search below.
        val id = runBlocking {
            dao.insertCustomAlarm(CustomAlarm(time = time, shiftType = "기타", preAlarmMinutes = 15, label = "출근")).toInt()
                .also { syncAllAlarms(context) }
        }
        // ringsAt's own date is used, so an alarm pushed past midnight is still found. single
        // fails on zero or several matches. For a 07:40 ring the entry must sit at 07:25, 900,000
        // ms earlier.
        val upcoming = scheduled(UpcomingAlarmReceiver::class.java).single { it.triggerAtTime == at(ringsAt.toLocalDate(), time) - 15 * 60_000 }
        // Sends the pending broadcast directly instead of advancing any clock.
        upcoming.operation!!.send()
        waitUntil("upcoming notification") { notifications.getNotification(NotificationHelper.NOTIFICATION_ID_UPCOMING + id) != null }
        return id
    }

    /**
     * Saves an 기타 alarm with a 30-minute pre-alarm and label, then reopens it to check both came
     * back.
     */
    @Test
    fun dialogKeepsPreAlarmAndLabel() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java,
            Intent(context, SettingsActivity::class.java).putExtra("TARGET_TAB", 1)).setup().get()
        waitUntil("alarm tab") { settings.findViewById<View>(R.id.btnAddCustomAlarm) != null }
        settings.findViewById<View>(R.id.btnAddCustomAlarm).performClick()
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<View>(R.id.btnShiftEtc)!!.performClick()
        dialog.findViewById<View>(R.id.preAlarm30)!!.performClick()
        dialog.findViewById<EditText>(R.id.etAlarmLabel)!!.setText("출근")
        dialog.findViewById<View>(R.id.btnSave)!!.performClick()
        waitUntil("saved") { runBlocking { dao.getAllCustomAlarms() }.any { it.label == "출근" && it.preAlarmMinutes == 30 } }
        // Once the list shows eight rows, the test expects the new alarm at index 7, the last one,
        // and opens it through its rowContents view.
        waitUntil("listed") { settings.findViewById<android.widget.LinearLayout>(R.id.alarmListContainer).childCount == 8 }
        (settings.findViewById<android.widget.LinearLayout>(R.id.alarmListContainer).getChildAt(7) as android.view.ViewGroup)
            .getChildAt(0).findViewById<View>(R.id.rowContents).performClick()
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("출근", dialog.findViewById<EditText>(R.id.etAlarmLabel)!!.text.toString())
        // White text on preAlarm30 is how the reopened dialog marks the 30-minute choice as
        // selected.
        assertEquals(context.getColor(R.color.white), dialog.findViewById<TextView>(R.id.preAlarm30)!!.currentTextColor)
    }

    @Test
    fun firedPreAlarmPostsNotificationThatOpensAlarmTab() {
        val id = fireUpcoming()
        val notification = notifications.getNotification(NotificationHelper.NOTIFICATION_ID_UPCOMING + id)
        // Title joins the label and shift type as "🔔 출근 (기타)"; the text names the ring time and
        // the 15-minute lead.
        assertEquals("🔔 출근 (기타)", notification.extras.getString("android.title"))
        assertEquals("$time 알람이 15분 후 울립니다.", notification.extras.getString("android.text"))
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SettingsActivity::class.java.name, open.component!!.className)
        assertEquals(1, open.getIntExtra("TARGET_TAB", 0))
    }

    @Test
    fun dismissActionCancelsThatOccurrence() {
        // The main alarm is first confirmed to be set, so the later none check proves the dismiss
        // action removed it.
        val id = fireUpcoming()
        val trigger = at(ringsAt.toLocalDate(), time)
        assertTrue(scheduled(AlarmReceiver::class.java).any { it.triggerAtTime == trigger })
        // The first action on the pre-alarm notification is the dismiss action.
        notifications.getNotification(NotificationHelper.NOTIFICATION_ID_UPCOMING + id).actions[0].actionIntent.send()
        settle()
        assertNull(notifications.getNotification(NotificationHelper.NOTIFICATION_ID_UPCOMING + id))
        assertEquals("오늘 $time 알람이 해제되었습니다.", ShadowToast.getTextOfLatestToast())
        assertTrue(scheduled(AlarmReceiver::class.java).none { it.triggerAtTime == trigger })
        // Only today's occurrence goes; the next one, exactly 86,400,000 ms later, must still be
        // set.
        assertTrue(scheduled(AlarmReceiver::class.java).any { it.triggerAtTime == trigger + 24 * 3600_000 })
    }
}

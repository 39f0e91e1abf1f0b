/*
 * End-to-end tests for a ringing alarm. ring() stores a custom alarm with a registered sound,
 * fires tomorrow's AlarmManager entry for it, and builds AlarmForegroundService and AlarmActivity
 * from the intents AlarmReceiver started, keeping the notification's full-screen intent. Tests
 * then check the alarm screen, vibration, the snooze button, the five-minute automatic snooze and
 * dismissal by tap or slide. The last test checks that a boot broadcast and the daily WorkManager
 * job both set the next 30 days of alarms.
 */
package com.example.shiftalarm

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import java.time.Duration
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

class RingingTest : AppTest() {
    /**
     * Registered with ShadowMediaPlayer in ring(), so setting it as a data source succeeds and no
     * playback failure toast appears.
     */
    private val sound = Uri.parse("content://media/internal/audio/media/9")
    /**
     * Getter for the application's shadow, which records started activities, services and
     * registered receivers.
     */
    private val app get() = shadowOf(org.robolectric.RuntimeEnvironment.getApplication())

    /**
     * Set by ring() from notification 1, so a test can check where the full-screen intent leads.
     */
    private var fullScreenIntent: android.app.PendingIntent? = null

    // Fires tomorrow's 기타 alarm from AlarmManager and opens the screen AlarmReceiver starts.
    private fun ring(): AlarmActivity {
        // MediaInfo(60000, 0) gives the sound a 60,000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, sound), ShadowMediaPlayer.MediaInfo(60000, 0))
        runBlocking {
            // Snooze every 10 minutes, up to 3 times; a snooze must then carry 2 repeats left.
            dao.insertCustomAlarm(CustomAlarm(time = "06:30", shiftType = "기타", soundUri = sound.toString(), snoozeInterval = 10, snoozeRepeat = 3))
            syncAllAlarms(context)
        }
        // Tomorrow's 06:30 is always in the future, whatever time the test runs.
        val alarm = scheduled(AlarmReceiver::class.java).first { it.triggerAtTime == at(LocalDate.now(SEOUL_ZONE).plusDays(1), "06:30") }
        // Each read pops one queued intent; looping until both queues are empty leaves only the
        // intents this alarm causes.
        while (app.nextStartedActivity != null || app.nextStartedService != null) continue
        alarm.operation!!.send()
        var serviceIntent: Intent? = null
        // Robolectric only records startService, so the intent is captured here and the service is
        // built by hand below.
        waitUntil("AlarmReceiver started the service") { app.nextStartedService?.also { serviceIntent = it } != null }
        assertEquals(AlarmForegroundService::class.java.name, serviceIntent!!.component!!.className)
        val activityIntent = app.nextStartedActivity
        // Running onStartCommand is what posts notification 1, which the tests read afterwards.
        Robolectric.buildService(AlarmForegroundService::class.java, serviceIntent).create().startCommand(0, 1)
        fullScreenIntent = notifications.getNotification(1).fullScreenIntent
        // Not made visible: Robolectric would run the endless pulse animation until the 5-minute auto-snooze.
        return Robolectric.buildActivity(AlarmActivity::class.java, activityIntent).create().start().resume().get()
    }

    private val notifications get() = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    /**
     * Getter fetched per use, so each test reads the current shadow's pattern and cancel state.
     */
    private val vibrator get() = shadowOf(context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)

    /**
     * The pattern reads as wait 0 ms, vibrate 1000, pause 500, vibrate 1000. The time label is
     * 12-hour with 오전 or 오후, and the snooze label names the 10-minute interval.
     */
    @Test
    fun firedAlarmRingsWithNotificationSoundAndVibration() {
        val activity = ring()
        assertEquals(AlarmActivity::class.java.name, shadowOf(fullScreenIntent).savedIntent.component!!.className)
        // The receiver kept the broadcast alive (goAsync) while it looked the alarm up
        assertTrue(shadowOf(app.registeredReceivers.map { it.broadcastReceiver }.filterIsInstance<AlarmReceiver>().single()).wentAsync())
        assertEquals("[사용자:기타] 근무 알람", activity.findViewById<TextView>(R.id.tvShiftType).text.toString())
        assertTrue(activity.findViewById<TextView>(R.id.tvCurrentTime).text.matches(Regex("오[전후] \\d{1,2}:\\d{2}")))
        assertTrue(activity.findViewById<TextView>(R.id.tvDate).text.startsWith("${LocalDate.now().monthValue}월 "))
        assertArrayEquals(longArrayOf(0, 1000, 500, 1000), vibrator.pattern)
        assertFalse(ShadowToast.showedToast("알람음 재생에 실패했습니다. 진동으로 알려드립니다."))
        assertEquals("다시 울림 (10분)", activity.findViewById<TextView>(R.id.tvSnoozeText).text.toString())
    }

    /**
     * request code 999999 marks the snooze entry; it must fire 10 minutes after the click, with up
     * to 2 s allowed for the time between reading the clock and scheduling.
     */
    @Test
    fun snoozeButtonSetsTheAlarmAgainWithOneRepeatFewer() {
        val activity = ring()
        val before = System.currentTimeMillis()
        activity.findViewById<View>(R.id.btnSnooze).performClick()
        assertTrue(activity.isFinishing)
        val snooze = scheduled(AlarmReceiver::class.java).first { shadowOf(it.operation).requestCode == 999999 }
        assertTrue(snooze.triggerAtTime - before in 10 * 60_000L..10 * 60_000L + 2000)
        // Three repeats become two after one snooze.
        assertEquals(2, shadowOf(snooze.operation).savedIntent.getIntExtra("EXTRA_SNOOZE_REPEAT", -1))
        assertTrue(vibrator.isCancelled)
    }

    /**
     * Advancing the main looper five minutes of virtual time makes the unanswered alarm snooze
     * itself and close.
     */
    @Test
    fun fiveMinutesWithoutAnswerSnoozes() {
        val activity = ring()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        assertTrue(activity.isFinishing)
        assertTrue(scheduled(AlarmReceiver::class.java).any { shadowOf(it.operation).requestCode == 999999 })
    }

    /**
     * Sends each action and x pair to the view in order, all with the same time and y=100.
     */
    private fun touch(view: View, vararg moves: Pair<Int, Float>) {
        val t = SystemClock.uptimeMillis()
        moves.forEach { (action, x) -> view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 100f, 0)) }
    }

    /**
     * A tap with no movement dismisses: the activity finishes, vibration stops, notification 1
     * goes and the service is stopped. On a fresh ring, a 20 px drag to the left must not dismiss,
     * but a drag to x=500 released at 600 must.
     */
    @Test
    fun tapOrSlideDismissStopsEverything() {
        var activity = ring()
        touch(activity.findViewById(R.id.btnDismiss), MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_UP to 100f)
        assertTrue(activity.isFinishing)
        assertTrue(vibrator.isCancelled)
        assertNull(notifications.getNotification(1))
        assertEquals(AlarmForegroundService::class.java.name, app.nextStoppedService.component!!.className)

        activity = ring()
        touch(activity.findViewById(R.id.btnDismiss), MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 80f, MotionEvent.ACTION_UP to 80f)
        assertFalse(activity.isFinishing)
        touch(activity.findViewById(R.id.btnDismiss), MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 500f, MotionEvent.ACTION_UP to 600f)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun bootAndDailyWorkResyncTheAlarms() {
        runBlocking { dao.insertCustomAlarm(CustomAlarm(time = "06:30", shiftType = "기타")) }
        // The boot broadcast is sent explicitly to BootReceiver through setClass.
        context.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setClass(context, BootReceiver::class.java))
        // Waits for all 30 days, so no worker is still setting alarms when the next test starts
        val all = (0L until 30).count { at(LocalDate.now(SEOUL_ZONE).plusDays(it), "06:30") > System.currentTimeMillis() }
        waitUntil("alarms after boot") { scheduled(AlarmReceiver::class.java).size == all }

        // Every scheduled alarm is cancelled first, so the count below can only be met by the
        // daily job's own work.
        alarmManager.scheduledAlarms.forEach { (context.getSystemService(Context.ALARM_SERVICE) as android.app.AlarmManager).cancel(it.operation!!) }
        // The boot path must leave exactly one unique work named "DailyShiftCheck"; single fails
        // otherwise.
        val info = WorkManager.getInstance(context).getWorkInfosForUniqueWork("DailyShiftCheck").get().single()
        // Marks the periodic delay as met, so the test driver runs the work now.
        WorkManagerTestInitHelper.getTestDriver(context)!!.setPeriodDelayMet(info.id)
        waitUntil("alarms after daily work") { scheduled(AlarmReceiver::class.java).size == all }
    }
}

/*
 * Tests SettingsActivity, opened on a tab chosen by the TARGET_TAB extra: tab 0 holds the factory
 * and team spinners and the permission rows; tab 2 holds theme, tide switch, manual, notices, app
 * sharing and the reset buttons. openTab builds and settles the activity, view waits until a view
 * is attached and shown before returning it, choose makes a spinner selection count as the user's,
 * and confirm presses OK on the latest dialog. Results are checked in preferences, the DAO,
 * toasts, started intents and scheduled alarms.
 */
package com.example.shiftalarm

import android.content.Context
import android.content.Intent
import android.os.PowerManager
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class SettingsTest : AppTest() {
    private fun openTab(tab: Int): SettingsActivity {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java,
            Intent(context, SettingsActivity::class.java).putExtra("TARGET_TAB", tab)).setup().get()
        settle()
        return activity
    }

    /**
     * The tab's views may appear after setup returns, so this waits until the id is found and
     * shown in the decor view before returning it as T.
     */
    private fun <T : View> SettingsActivity.view(id: Int): T {
        waitUntil("view $id") { window.decorView.findViewById<View>(id)?.isShown == true }
        return window.decorView.findViewById(id)
    }

    // A touch first, as a user's, so the spinners take the selection as the user's choice.
    private fun Spinner.choose(position: Int) {
        val t = SystemClock.uptimeMillis()
        // A cancel event at 0,0 counts as a touch without clicking anything on the spinner.
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 0f, 0f, 0))
        setSelection(position)
    }

    private fun confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

    /**
     * Team D is saved, then factory position 1 stores "Nonsan"; that factory has no D team, so the
     * team falls back to A with a toast. Team position 1 then stores B and resyncs alarms.
     */
    @Test
    fun factoryAndTeamSpinnersStoreAndResync() {
        prefs.edit().putString("selected_team", "D").commit()
        val activity = openTab(0)
        activity.view<Spinner>(R.id.factorySpinner).choose(1)
        waitUntil("factory toast") { ShadowToast.showedToast("공장 설정이 변경되었습니다.") }
        assertEquals("Nonsan", prefs.getString("selected_factory", null))
        assertEquals("A", prefs.getString("selected_team", null))
        assertTrue(ShadowToast.showedToast("논산 회사는 D반이 없습니다. A반으로 설정됩니다."))
        activity.view<Spinner>(R.id.teamSpinner).choose(1)
        waitUntil("team toast") { ShadowToast.showedToast("B반으로 알람이 재설정되었습니다.") }
        assertEquals("B", prefs.getString("selected_team", null))
        // Tomorrow, moved two days past a weekend: Saturday (6) becomes Monday, Sunday (7) becomes
        // Tuesday.
        val day = LocalDate.now(SEOUL_ZONE).plusDays(1).let { if (it.dayOfWeek.value >= 6) it.plusDays(2) else it }
        // Start time per shift; the !! fails if B's shift that day is none of the three, e.g. an
        // off day.
        val expected = mapOf("주간" to "07:00", "석간" to "15:00", "야간" to "23:00")[ShiftCalculator.getShift(day, "B", "Nonsan")]!!
        // The expected trigger in epoch milliseconds, Seoul time.
        val trigger = java.time.LocalDateTime.of(day, java.time.LocalTime.parse(expected)).atZone(SEOUL_ZONE).toInstant().toEpochMilli()
        assertTrue(alarmManager.scheduledAlarms.any { it.triggerAtTime == trigger })
    }

    /**
     * With exact alarms denied, the main screen shows a warning, and each permission row on tab 0
     * must start its system settings screen.
     */
    @Test
    fun permissionRowsShowStateOpenScreensAndReturn() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        assertEquals("⚠️ 정확한 알람 권한이 필요합니다 (설정 필요)", launchMain().binding.todayStatusText.text.toString())
        val activity = openTab(0)
        assertEquals("필수: 클릭하여 권한을 허용하세요", activity.view<TextView>(R.id.tvExactStatus).text.toString())
        assertEquals("클릭하여 '제한 없음'으로 설정하세요", activity.view<TextView>(R.id.tvBatteryStatus).text.toString())
        val app = shadowOf(activity)
        activity.view<View>(R.id.btnExactAlarm).performClick()
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, app.nextStartedActivity.action)
        activity.view<View>(R.id.btnBatteryOptimize).performClick()
        val request = app.nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.action)
        // The battery request names this package as package:<name>.
        assertEquals("package:${context.packageName}", request.dataString)
        // Once the exemption is granted, the test expects SettingsActivity to be started again
        // after settling.
        shadowOf(context.getSystemService(Context.POWER_SERVICE) as PowerManager).setIgnoringBatteryOptimizations(context.packageName, true)
        settle()
        assertEquals(SettingsActivity::class.java.name, app.nextStartedActivity.component!!.className)
        activity.view<View>(R.id.btnFullScreenIntent).performClick()
        assertEquals(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT, app.nextStartedActivity.action)
        activity.view<View>(R.id.btnPermissionSettings).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, app.nextStartedActivity.action)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // A fresh activity after both permissions are in place must show both rows as done.
        Robolectric.buildActivity(SettingsActivity::class.java).setup().get().let { again ->
            settle()
            assertEquals("[설정 완료: 정밀 알람]", again.view<TextView>(R.id.tvExactStatus).text.toString())
            assertEquals("[설정 완료: 절전 예외]", again.view<TextView>(R.id.tvBatteryStatus).text.toString())
        }
    }

    /**
     * Theme position 2 must save MODE_NIGHT_YES and apply it at once. The default night mode is
     * process-wide, so it is reset before launchMain to prove startup reapplies the saved value,
     * and reset again so later tests start clean.
     */
    @Test
    fun themeAppliesAtOnceAndAtNextStart() {
        val activity = openTab(2)
        activity.view<Spinner>(R.id.themeSpinner).choose(2)
        settle()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, prefs.getInt("theme_mode", 0))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        launchMain()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    /**
     * Phone-size native layout, so real text measurement decides whether the holiday checkbox
     * still fits on one line inside the month bar once the tide button is shown.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun tideSwitchShowsTheTideButtonAndTheMonthBarStillFits() {
        openTab(2).view<SwitchCompat>(R.id.switchTide).performClick()
        assertTrue(prefs.getBoolean("show_tide", false))
        val bar = launchMain().binding
        settle()
        assertEquals(View.VISIBLE, bar.btnTideLocation.visibility)
        val holidays = bar.cbShowHolidays
        assertTrue(holidays.right <= bar.monthControlBar.width && holidays.layout.lineCount == 1)
    }

    /**
     * The manual must show version v1.4.0 and the arrow help line; the notice list must load two
     * items, the first titled for v1.4.0.
     */
    @Test
    fun manualAndNoticesScreens() {
        val activity = openTab(2)
        activity.view<View>(R.id.btnManual).performClick()
        val manual = Robolectric.buildActivity(ManualActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertTrue(manual.findViewById<TextView>(R.id.manualVersionText).text.endsWith(" v1.4.0"))
        assertTrue(manual.findViewById<TextView>(R.id.manualContent).text.contains("• 월 이동: 화살표"))
        activity.view<View>(R.id.btnNotice).performClick()
        val notice = Robolectric.buildActivity(NoticeActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val list = notice.findViewById<RecyclerView>(R.id.noticeRecyclerView)
        waitUntil("notices") { list.adapter?.itemCount == 2 }
        settle()
        assertEquals("v1.4.0 업데이트 정보", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.noticeTitle).text.toString())
    }

    @Test
    fun shareSendsTheAppFileThroughTheFileProvider() {
        // sourceDir is the installed APK, which the shared file's bytes must match.
        val appFile = File(context.packageManager.getApplicationInfo(context.packageName, 0).sourceDir)
        val activity = openTab(2)
        activity.view<View>(R.id.btnShareApp).performClick()
        var chooser: Intent? = null
        waitUntil("chooser") { shadowOf(activity).nextStartedActivity?.also { chooser = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        @Suppress("DEPRECATION")
        val uri = (chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        // The shared URI goes through the FileProvider authority to a copy under cache/apks.
        assertEquals("content://com.example.shiftalarm.provider/cache/apks/ShiftRing_Installer.apk", uri.toString())
        assertTrue(appFile.readBytes().contentEquals(context.contentResolver.openInputStream(uri)!!.readBytes()))
    }

    /**
     * Seeds an override, a memo, 15 days of annual leave and a custom alarm, then runs each reset
     * in turn.
     */
    @Test
    fun resetButtonsClearAfterConfirmation() {
        val day = LocalDate.now(SEOUL_ZONE)
        runBlocking {
            val repository = ShiftRepository(context)
            repository.setOverride(day, "연차", "A", "Jeonju")
            repository.setMemo(day, "메모")
            repository.recalculateAndSaveAnnualLeave(15f)
            repository.addCustomAlarm(CustomAlarm(time = "09:00", shiftType = "기타"))
        }
        val activity = openTab(2)
        activity.view<View>(R.id.btnResetOverrides).performClick(); confirm()
        waitUntil("overrides cleared") { runBlocking { dao.getAllOverrides() }.isEmpty() }
        activity.view<View>(R.id.btnResetAlarms).performClick(); confirm()
        waitUntil("defaults back") { ShadowToast.getTextOfLatestToast() == "등록된 알람이 모두 삭제되었습니다." }
        // After the alarm reset, only three default alarms remain: 07:00, 15:00 and 23:00.
        assertEquals(listOf("07:00", "15:00", "23:00"), runBlocking { dao.getAllCustomAlarms() }.map { it.time })
        // The full reset must also remove the annual leave and the memo, which neither earlier
        // reset touched.
        activity.view<View>(R.id.btnResetAll).performClick(); confirm()
        waitUntil("all cleared") { ShadowToast.getTextOfLatestToast() == "모든 데이터가 완전히 초기화되었습니다." }
        runBlocking {
            assertNull(dao.getAnnualLeave())
            assertNull(dao.getMemo(day.toString()))
        }
    }
}

/*
 * Tests backup and restore on the settings tab opened with TARGET_TAB 2. One temp JSON file serves
 * both as the document the app writes and as the one it reads. The system file pickers are
 * simulated: the test answers each CREATE_DOCUMENT or OPEN_DOCUMENT request with that file's URI.
 * The tests cover a full round trip of overrides, memos, custom alarms and prefs, refusal of a
 * file with the wrong magic or a broken entry, and a hand-written JSON file.
 */
package com.example.shiftalarm

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class BackupTest : AppTest() {
    private val day = LocalDate.of(2026, 3, 3)
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own temp file.
     */
    private val file = File.createTempFile("backup", ".json")

    private fun openTab(): SettingsActivity {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java,
            Intent(context, SettingsActivity::class.java).putExtra("TARGET_TAB", 2)).setup().get()
        // The wait ends only once btnBackup is actually shown, not merely inflated.
        waitUntil("additional tab") { activity.findViewById<View>(R.id.btnBackup)?.isShown == true }
        return activity
    }

    private fun restore(activity: SettingsActivity) {
        activity.findViewById<View>(R.id.btnRestore).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.action)
        // The restore request must be OPEN_DOCUMENT. The answer points it at the temp file,
        // whatever that file holds at the moment.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun overrides() = runBlocking { dao.getAllOverrides() }.map { it.date to it.shift }

    @Test
    fun backupThenRestoreBringsDataAndSettingsBack() {
        runBlocking {
            ShiftRepository(context).setOverride(day, "교육", "B", "Jeonju")
            ShiftRepository(context).setMemo(day, "안전교육")
            // The 05:40 alarm sets a snooze of 15. The 21:30 alarm keeps the default snooze, which
            // must come back as 5 after restore.
            dao.insertCustomAlarm(CustomAlarm(time = "05:40", shiftType = "주간", snoozeInterval = 15, preAlarmMinutes = 0))
            dao.insertCustomAlarm(CustomAlarm(time = "21:30", shiftType = "야간", preAlarmMinutes = 30, label = "첫차"))
        }
        prefs.edit().putString("selected_team", "B").putBoolean("show_tide", true).commit()
        val activity = openTab()
        activity.findViewById<View>(R.id.btnBackup).performClick()
        val create = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.action)
        // The suggested name is shiftring_backup_, then eight digits, an underscore, four digits
        // and .json.
        assertTrue(create.getStringExtra(Intent.EXTRA_TITLE)!!.matches(Regex("shiftring_backup_\\d{8}_\\d{4}\\.json")))
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // Success is detected only through the toast text, because the file is written in a
        // coroutine.
        waitUntil("backup written") { ShadowToast.getTextOfLatestToast() == "백업이 완료되었습니다." }

        // Wiping every table and all prefs before the restore proves that the values checked below
        // came from the file.
        runBlocking { dao.clearOverrides(); dao.clearMemos(); dao.clearCustomAlarms() }
        prefs.edit().clear().commit()
        restore(activity)
        // Restore ends by asking to restart. The data is already back while that dialog shows, as
        // the checks below expect.
        waitUntil("restart prompt") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        assertEquals(listOf(day.toString() to "교육"), overrides())
        assertEquals("안전교육", runBlocking { dao.getMemo(day.toString()) }!!.content)
        assertEquals(listOf(listOf("05:40", 15, 0, null), listOf("21:30", 5, 30, "첫차")),
            runBlocking { dao.getAllCustomAlarms() }.map { listOf(it.time, it.snoozeInterval, it.preAlarmMinutes, it.label) }.sortedBy { it[0] as String })
        assertEquals("B", prefs.getString("selected_team", null))
        assertTrue(prefs.getBoolean("show_tide", false))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        // Confirming the restart starts MainActivity and finishes this activity.
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun fileWithoutTheMagicOrWithABrokenEntryChangesNothing() {
        runBlocking { ShiftRepository(context).setOverride(day, "연차", "A", "Jeonju") }
        // The magic is not SHIFTRING_BACKUP_V3, so the file is refused and the stored 연차 override
        // stays as it was.
        file.writeText("""{"magic":"OTHER","overrides":[]}""")
        val activity = openTab()
        restore(activity)
        waitUntil("refusal") { ShadowToast.getTextOfLatestToast() == "복구 실패: 올바르지 않은 백업 파일 형식입니다." }
        assertEquals(listOf(day.toString() to "연차"), overrides())
        // A memo without content fails after the overrides were read: nothing is half restored
        file.writeText("""{"magic":"SHIFTRING_BACKUP_V3","overrides":[{"date":"$day","shift":"휴무"}],"memos":[{"date":"$day"}]}""")
        restore(activity)
        // The toast carries the JSON library's message for the missing content key. The override
        // remains 연차, so the 휴무 read from the file was not kept.
        waitUntil("failure") { ShadowToast.getTextOfLatestToast() == "복구 실패: No value for content" }
        assertEquals(listOf(day.toString() to "연차"), overrides())
    }

    @Test
    fun plainJsonBackupIsRestored() {
        // Only the V3 magic and an overrides array are given. Memos and alarms may be left out of
        // the file.
        file.writeText("""{"magic":"SHIFTRING_BACKUP_V3","overrides":[{"date":"$day","shift":"휴무","team":"A","factory":"Jeonju"}]}""")
        restore(openTab())
        waitUntil("restored") { overrides() == listOf(day.toString() to "휴무") }
    }
}

/*
 * Exercises the update check under Robolectric, started either from the settings button or by
 * launching the main screen, against a local HTTP server on port 8765. Each test asserts what
 * results: a dialog, a toast or an installer intent. Tests that expect a reply call startServer
 * first, and stopServer runs after each test. The server-down test never starts it, so the
 * connection fails.
 */
package com.example.shiftalarm

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.io.File
import java.net.Socket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

// Runs the update check against the stand-in server in stubs/, as the README starts it.
class UpdateCheckTest : AppTest() {
    private var server: Process? = null

    private fun startServer() {
        server = ProcessBuilder("python3", "-m", "http.server", "8765", "--directory", "stubs").redirectErrorStream(true)
            .redirectOutput(File("target/stub-server.log")).start()
        // Tries up to 100 connections, 100 ms apart (about ten seconds), and returns at the first
        // that succeeds.
        repeat(100) { if (runCatching { Socket("localhost", 8765).close() }.isSuccess) return; Thread.sleep(100) }
        throw AssertionError("stand-in server did not start")
    }

    @After
    fun stopServer() {
        server?.destroy()
        // Blocks until the process exits, so the next test's server does not find 8765 still held.
        server?.waitFor()
    }

    private fun checkFromSettings(): SettingsActivity {
        // TARGET_TAB 0 selects the tab holding btnCheckUpdate, so the click can happen only once
        // it is shown.
        val activity = Robolectric.buildActivity(SettingsActivity::class.java,
            Intent(context, SettingsActivity::class.java).putExtra("TARGET_TAB", 0)).setup().get()
        waitUntil("basic tab") { activity.findViewById<View>(R.id.btnCheckUpdate)?.isShown == true }
        activity.findViewById<View>(R.id.btnCheckUpdate).performClick()
        return activity
    }

    /**
     * Only an AlertDialog that is showing and holds tvUpdateVersion counts, so other dialogs are
     * ignored.
     */
    private fun updateDialog() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && it.findViewById<View>(R.id.tvUpdateVersion) != null }

    @Test
    fun newerVersionDownloadsAndOpensTheInstaller() {
        startServer()
        val activity = checkFromSettings()
        waitUntil("update dialog") { updateDialog() != null }
        val dialog = updateDialog()!!
        assertEquals("새 버전 v1.5.0", dialog.findViewById<TextView>(R.id.tvUpdateVersion)!!.text.toString())
        assertTrue(dialog.findViewById<TextView>(R.id.tvChangelog)!!.text.contains("사전 알림 개선"))
        dialog.findViewById<View>(R.id.btnUpdateNow)!!.performClick()
        var install: Intent? = null
        // nextStartedActivity consumes each intent, so intents that are not ACTION_VIEW are
        // dropped while polling.
        waitUntil("installer") { shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }?.also { install = it } != null }
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertEquals("content://com.example.shiftalarm.provider/cache/update.apk", install!!.dataString)
        // The downloaded bytes read back through the content URI must equal the served
        // stubs/app.apk.
        assertEquals(File("stubs/app.apk").readText(), context.contentResolver.openInputStream(install!!.data!!)!!.bufferedReader().readText())
    }

    @Test
    fun sameVersionSaysSo() {
        startServer()
        // The installed versionName is made equal to the served version, so the check reports it
        // as current.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "1.5.0"
        checkFromSettings()
        waitUntil("latest toast") { ShadowToast.getTextOfLatestToast() == "최신 버전입니다. (v1.5.0)" }
    }

    @Test
    fun serverDownSaysSoButLaunchStaysSilent() {
        checkFromSettings()
        waitUntil("no server toast") { ShadowToast.getTextOfLatestToast() == "업데이트 서버에 연결할 수 없습니다." }
        ShadowToast.reset()
        // After the toasts are cleared, the launch-time check must not show the connection error.
        launchMain()
        settle()
        assertFalse(ShadowToast.showedToast("업데이트 서버에 연결할 수 없습니다."))
    }

    @Test
    fun launchShowsTheUpdateDialogWhenNewer() {
        startServer()
        launchMain()
        waitUntil("update dialog at launch") { updateDialog() != null }
        // Pressing the later button must close the dialog.
        updateDialog()!!.findViewById<View>(R.id.btnUpdateLater)!!.performClick()
        settle()
        assertFalse(updateDialog() != null)
    }
}

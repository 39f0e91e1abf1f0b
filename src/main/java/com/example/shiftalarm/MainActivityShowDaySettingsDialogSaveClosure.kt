/*
 * Runs the day dialog's save as a coroutine body. It reads and trims the memo field, stores it,
 * applies the chosen day action through the activity, and then closes the dialog. Dismissing comes
 * last, so the dialog stays open until both writes have returned.
 */
package com.example.shiftalarm

import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope

internal class MainActivityShowDaySettingsDialogSaveClosure(
    private val etMemo: EditText,
    private val repo: ShiftRepository,
    private val date: LocalDate,
    private val activity: MainActivity,
    private val action: String,
    private val team: String,
    private val factory: String,
    private val dialog: AlertDialog,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Trimming turns " 회식 " into "회식", and turns a field of only spaces into an empty memo.
        val memoContent = etMemo.text.toString().trim()
        repo.setMemo(date, memoContent)
        activity.handleDaySettingAction(date, action, team, factory)
        dialog.dismiss()
    }
}

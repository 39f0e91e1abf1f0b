/*
 * Fills the day dialog's memo field from storage as a coroutine body. A day without a memo gives
 * null, which is shown as an empty field.
 */
package com.example.shiftalarm

import android.widget.EditText

import java.time.LocalDate

import kotlinx.coroutines.CoroutineScope

internal class MainActivityShowDaySettingsDialogLoadMemoClosure(
    private val repository: ShiftRepository,
    private val date: LocalDate,
    private val etMemo: EditText
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val memo = repository.getMemo(
            date
        )
        etMemo.setText(memo ?: "")
    }
}

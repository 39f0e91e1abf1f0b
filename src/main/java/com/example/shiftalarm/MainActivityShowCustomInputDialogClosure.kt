/*
 * Saves a typed memo for one day as a coroutine body. It writes the content through the
 * repository, redraws the calendar so the cell shows it, and then shows a toast. The toast
 * therefore appears only after setMemo has returned.
 */
package com.example.shiftalarm

import android.widget.Toast

import java.time.LocalDate

import kotlinx.coroutines.CoroutineScope

internal class MainActivityShowCustomInputDialogClosure(
    private val repository: ShiftRepository,
    private val date: LocalDate,
    private val content: String,
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repository.setMemo(
            date,
            content
        )
        activity.updateCalendar()
        Toast.makeText(
            activity,
            "메모가 저장되었습니다.",
            Toast.LENGTH_SHORT
        ).show()
    }
}

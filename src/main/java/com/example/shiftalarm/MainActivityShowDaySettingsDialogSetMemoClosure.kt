/*
 * Writes a memo for a date and then redraws the calendar, as a coroutine body. The text is stored
 * exactly as given, with no trimming.
 */
package com.example.shiftalarm

import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope

internal class MainActivityShowDaySettingsDialogSetMemoClosure(
    private val repo: ShiftRepository,
    private val date: LocalDate,
    private val memoContent: String,
    private val activity: MainActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repo.setMemo(date, memoContent)
        activity.updateCalendar()
    }
}

/*
 * Stores the given memo text for the date and then redraws the calendar, as a coroutine body. It
 * does not trim the text or close a dialog, so the caller supplies the final string.
 */
package com.example.shiftalarm

import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope

internal class MainActivityShowDaySettingsDialogSaveAndCloseMemoClosure(
    private val repo: ShiftRepository,
    private val date: LocalDate,
    private val memo: String,
    private val activity: MainActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repo.setMemo(date, memo)
        activity.updateCalendar()
    }
}

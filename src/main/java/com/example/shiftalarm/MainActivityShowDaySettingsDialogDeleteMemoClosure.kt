/*
 * Clears one day's memo as a coroutine body by storing an empty string, then redraws the calendar
 * and shows a toast. ShiftRepositorySetMemoClosure treats empty content as a delete of the memo
 * row.
 */
package com.example.shiftalarm

import android.widget.Toast
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope

internal class MainActivityShowDaySettingsDialogDeleteMemoClosure(
    private val repo: ShiftRepository,
    private val date: LocalDate,
    private val activity: MainActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repo.setMemo(date, "")
        activity.updateCalendar()
        Toast.makeText(activity, "메모가 삭제되었습니다.", Toast.LENGTH_SHORT).show()
    }
}

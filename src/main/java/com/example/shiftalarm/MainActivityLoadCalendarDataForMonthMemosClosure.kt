/*
 * Loads the daily memos for the month string given at construction and returns them keyed by date.
 */
package com.example.shiftalarm

import kotlinx.coroutines.CoroutineScope

internal class MainActivityLoadCalendarDataForMonthMemosClosure(
    private val dao: ShiftDao,
    private val monthStr: String
) : suspend (CoroutineScope) -> Map<String, DailyMemo> {
    override suspend fun invoke(scope: CoroutineScope): Map<String, DailyMemo> {
        val memos =
            dao.getMemosForMonth(monthStr)
        // If two memos share a date, associateBy keeps the last one.
        return memos.associateBy {
            it.date
        }
    }
}

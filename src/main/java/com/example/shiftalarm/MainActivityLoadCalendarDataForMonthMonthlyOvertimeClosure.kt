/*
 * A suspend function object that returns the repository's overtime hours for the month fixed at
 * construction. The passed scope is not used.
 */
package com.example.shiftalarm

import java.time.YearMonth

import kotlinx.coroutines.CoroutineScope

internal class MainActivityLoadCalendarDataForMonthMonthlyOvertimeClosure(
    private val repository: ShiftRepository,
    private val month: YearMonth
) : suspend (CoroutineScope) -> Int {
    override suspend fun invoke(scope: CoroutineScope): Int {
        return repository.getMonthlyOvertimeHours(
            month
        )
    }
}

/*
 * A suspend function object that ignores its scope and returns the repository's annual leave,
 * which may be null.
 */
package com.example.shiftalarm

import kotlinx.coroutines.CoroutineScope

internal class MainActivityLoadCalendarDataForMonthAnnualLeaveClosure(
    private val repository: ShiftRepository
) : suspend (CoroutineScope) -> AnnualLeave? {
    override suspend fun invoke(scope: CoroutineScope): AnnualLeave? {
        return repository.getAnnualLeave()
    }
}

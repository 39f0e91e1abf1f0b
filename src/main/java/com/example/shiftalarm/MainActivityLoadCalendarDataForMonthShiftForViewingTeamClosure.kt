/*
 * A suspend function object that asks the repository for the shift on the captured date for the
 * activity's viewed team and factory.
 */
package com.example.shiftalarm

import java.time.LocalDate

import kotlinx.coroutines.CoroutineScope

internal class MainActivityLoadCalendarDataForMonthShiftForViewingTeamClosure(
    private val repository: ShiftRepository,
    private val today: LocalDate,
    private val activity: MainActivity,
    private val factory: String
) : suspend (CoroutineScope) -> String {
    override suspend fun invoke(scope: CoroutineScope): String {
        // currentViewTeam is read each time the block runs, so the result follows the team viewed
        // at that moment.
        return repository.getShift(
            today,
            activity.currentViewTeam,
            factory
        )
    }
}

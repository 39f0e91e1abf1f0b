/*
 * A suspend function object that asks the repository for the shift of a team and factory on the
 * captured date.
 */
package com.example.shiftalarm

import java.time.LocalDate

import kotlinx.coroutines.CoroutineScope

internal class MainActivityLoadCalendarDataForMonthShiftForMyTeamClosure(
    private val repository: ShiftRepository,
    private val today: LocalDate,
    private val selectedTeam: String,
    private val factory: String
) : suspend (CoroutineScope) -> String {
    /**
     * The team is fixed at construction, so a later change of selected team does not affect this
     * lookup.
     */
    override suspend fun invoke(scope: CoroutineScope): String {
        return repository.getShift(
            today,
            selectedTeam,
            factory
        )
    }
}

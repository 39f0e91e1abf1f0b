package com.example.shiftalarm

import kotlinx.coroutines.CoroutineScope

internal class MainActivityLoadCalendarDataForMonthOverridesClosure(
    private val dao: ShiftDao,
    private val factory: String,
    private val activity: MainActivity,
    private val monthStr: String
) : suspend (CoroutineScope) -> Map<String, ShiftOverride> {
    override suspend fun invoke(scope: CoroutineScope): Map<String, ShiftOverride> {
        // The viewed team is read when the block runs, not when it is created
        val overrides = dao.getOverridesForMonth(factory, activity.currentViewTeam, monthStr)
        return overrides.associateBy {
            it.date
        }
    }
}

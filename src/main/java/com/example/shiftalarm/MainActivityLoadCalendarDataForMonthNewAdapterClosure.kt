/*
 * Forwards each calendar day click, with its date and current shift unchanged, to the activity's
 * day settings dialog method.
 */
package com.example.shiftalarm

import java.time.LocalDate

class MainActivityLoadCalendarDataForMonthNewAdapterClosure internal constructor(
    private val activity: MainActivity
) : CalendarAdapter.OnDayClickListener {
    override fun onDayClick(date: LocalDate, currentShift: String) {
        activity.showDaySettingsDialog(date, currentShift)
    }
}

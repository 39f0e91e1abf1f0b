/*
 * Works out which shift a team works on a given date for one of two rotation schemes. The default
 * scheme repeats a 20-day list, and each team starts at a different point in it, measured from
 * BASE_DATE. The Nonsan scheme takes weekends off and rotates three shifts weekly among teams A to
 * C. Both use floorMod, so dates before the base map correctly too.
 */
package com.example.shiftalarm

import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit

object ShiftCalculator {
    val SEOUL_ZONE: ZoneId = ZoneId.of("Asia/Seoul")
    val BASE_DATE: LocalDate = LocalDate.of(2026, 2, 1) // 2026-02-01 is D Team, Day (1st Day)

    val cycle = listOf(
        "석간", "석간", "석간", // Day 1-3 (2/1~2/3)
        "휴무", "휴무",         // Day 4-5 (2/4~2/5)
        "주간", "주간", "주간", "주간", "주간", // Day 6-10
        "휴무", "휴무",         // Day 11-12
        "야간", "야간", "야간", "야간", "야간", // Day 13-17
        "휴무",                 // Day 18
        "석간", "석간"           // Day 19-20
    )

    val CYCLE_LENGTH = cycle.size // 20

    val TEAM_OFFSETS = mapOf(
        "A" to 0,
        "B" to 15,
        "C" to 10,
        "D" to 5
    )

    /**
     * Any factory value other than "Nonsan" falls back to the 20-day rotation.
     */
    fun getShift(date: LocalDate, team: String, factory: String = "Jeonju"): String {
        return if (factory == "Nonsan") {
            calculateNonsanShift(date, team)
        } else {
            calculateJeonjuShift(date, team)
        }
    }

    private fun calculateJeonjuShift(date: LocalDate, team: String): String {
        val offset = TEAM_OFFSETS[team] ?: 0
        // For example, team B three days after BASE_DATE gives floorMod(3 + 15, 20) = 18, which is
        // 석간. Team A one day before gives floorMod(-1, 20) = 19, also 석간. An unknown team uses
        // offset 0, the same as A.
        val daysAlive = ChronoUnit.DAYS.between(BASE_DATE, date).toInt()
        
        // Add offset to shift the pattern effectively
        val cyclePosition = Math.floorMod(daysAlive + offset, CYCLE_LENGTH)
        return cycle[cyclePosition]
    }

    private fun calculateNonsanShift(date: LocalDate, team: String): String {
        // Nonsan Base logic: A 주간, B 야간, C 석간 (2026-02-09 is Base)
        
        val dayOfWeek = date.dayOfWeek.value // 1 (Mon) to 7 (Sun)
        // Only ISO day values 6 and 7 are weekend days. Weekends are off for every team.
        if (dayOfWeek >= 6) return "휴무" // Weekend is off

        // For weekdays, find the relevant Monday
        // Base Monday: 2026-02-09 (A=주간, B=야간, C=석간)
        val baseMonday = LocalDate.of(2026, 2, 9)
        
        // Find the Monday of the target week
        val targetMonday = date.minusDays((dayOfWeek - 1).toLong())
        
        // How many weeks after base Monday?
        val weeksAlive = ChronoUnit.DAYS.between(baseMonday, targetMonday).toInt() / 7
        
        // The week index advances each team one step through this list per week.
        val nonsanTeams = listOf("주간", "야간", "석간") // A, B, C
        
        // Map A, B, C to their base index in nonsanTeams [0, 1, 2]
        // A -> 0 (주간), B -> 1 (야간), C -> 2 (석간)
        val base = when(team) {
            "A" -> 0 // 주간
            "B" -> 1 // 야간
            "C" -> 2 // 석간
            else -> 0
        }

        // Because both Mondays are whole weeks apart, the division above is exact. For example, B
        // two weeks after the base Monday gives floorMod(1 + 2, 3) = 0, which is 주간. A one week
        // before gives 2, which is 석간. An unknown team starts like A.
        val index = Math.floorMod(base + weeksAlive, 3)
        return nonsanTeams[index]
    }
}

/*
 * Pins the calendar rules with literal dates and names. It covers the Jeonju 20-day rotation and
 * its team offsets from ShiftCalculator.BASE_DATE, and the Nonsan weekly rotation with weekends
 * off. It also covers HolidayManager's fixed, lunar and substitute holidays, including two
 * holidays that fall on one day.
 */
package com.example.shiftalarm

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CalendarRulesTest : AppTest() {
    private fun d(y: Int, m: Int, day: Int) = LocalDate.of(y, m, day)

    @Test
    fun jeonjuTwentyDayCycleWithTeamOffsets() {
        val base = ShiftCalculator.BASE_DATE
        // On BASE_DATE teams A to D are on 석간, 야간, 휴무 and 주간. B reaches 석간 three days later, A was
        // already on 석간 the day before, and the pattern repeats after 20 days.
        assertEquals(listOf("석간", "야간", "휴무", "주간"), listOf("A", "B", "C", "D").map { ShiftCalculator.getShift(base, it) })
        assertEquals("석간", ShiftCalculator.getShift(base.plusDays(3), "B"))
        assertEquals("석간", ShiftCalculator.getShift(base.minusDays(1), "A"))
        assertEquals(ShiftCalculator.getShift(base, "A"), ShiftCalculator.getShift(base.plusDays(20), "A"))
        // An unknown team and factory give the same result as team A at Jeonju.
        assertEquals(ShiftCalculator.getShift(base, "A"), ShiftCalculator.getShift(base, "X", "Unknown"))
    }

    @Test
    fun nonsanWeeklyRotationWithWeekendsOff() {
        val monday = d(2026, 2, 9)
        // monday.plusDays(4) is that week's Friday, with A on 주간, B on 야간 and C on 석간. Saturday
        // and Sunday are 휴무 for every team.
        assertEquals(listOf("주간", "야간", "석간"), listOf("A", "B", "C").map { ShiftCalculator.getShift(monday.plusDays(4), it, "Nonsan") })
        assertEquals("휴무", ShiftCalculator.getShift(monday.plusDays(5), "A", "Nonsan"))
        assertEquals("휴무", ShiftCalculator.getShift(monday.plusDays(6), "B", "Nonsan"))
        // Two weeks later B is on 주간, and a week earlier A was on 석간, so each team's shift moves
        // every week.
        assertEquals("주간", ShiftCalculator.getShift(monday.plusWeeks(2), "B", "Nonsan"))
        assertEquals("석간", ShiftCalculator.getShift(monday.minusWeeks(1), "A", "Nonsan"))
    }

    @Test
    fun fixedLunarAndSubstituteHolidays() {
        assertEquals("한글날", HolidayManager.getHolidayName(d(2026, 10, 9)))
        assertEquals("설날", HolidayManager.getHolidayName(d(2026, 2, 17)))
        assertEquals("설날 연휴", HolidayManager.getHolidayName(d(2026, 2, 18)))
        assertEquals("추석", HolidayManager.getHolidayName(d(2026, 9, 25)))
        assertEquals("부처님오신날", HolidayManager.getHolidayName(d(2026, 5, 24)))
        // Sunday or Saturday holidays move to the next free weekday; lunar series only on Sunday
        assertEquals("대체공휴일(부처님오신날)", HolidayManager.getHolidayName(d(2026, 5, 25)))
        assertEquals("대체공휴일(삼일절)", HolidayManager.getHolidayName(d(2026, 3, 2)))
        assertEquals("대체공휴일(광복절)", HolidayManager.getHolidayName(d(2026, 8, 17)))
        assertEquals("대체공휴일(설날)", HolidayManager.getHolidayName(d(2027, 2, 9)))
        assertNull(HolidayManager.getHolidayName(d(2026, 2, 20)))
        // Two holidays on one day keep both names and give a substitute
        assertEquals("어린이날, 부처님오신날", HolidayManager.getHolidayName(d(2025, 5, 5)))
        assertEquals("대체공휴일(어린이날, 부처님오신날)", HolidayManager.getHolidayName(d(2025, 5, 6)))
        assertEquals("대체공휴일(개천절, 추석)", HolidayManager.getHolidayName(d(2028, 10, 5)))
        // The lunar string is month.day, so Seollal reads 1.1.
        assertEquals("1.1", HolidayManager.getLunarDateString(d(2026, 2, 17)))
    }
}

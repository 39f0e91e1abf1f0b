/*
 * Estimates one month's overtime hours as a coroutine body that returns an Int. It counts two
 * hours for each Saturday of the month. It then adds hours for each stored shift override dated in
 * that month, by shift name. Any exception while counting is printed, and the result becomes 0.
 */
package com.example.shiftalarm

import java.time.DayOfWeek
import java.time.YearMonth
import kotlinx.coroutines.CoroutineScope

internal class ShiftRepositoryGetMonthlyOvertimeHoursClosure(
    private val yearMonth: YearMonth,
    private val repository: ShiftRepository
) : suspend (CoroutineScope) -> Int {
    override suspend fun invoke(scope: CoroutineScope): Int {
        return try {
            var hours = 0
            
            // 1. 해당 월의 모든 토요일 카운트 (주말 연장근무 2시간씩)
            var date = yearMonth.atDay(1)
            val endDate = yearMonth.atEndOfMonth()
            
            // The loop is inclusive because isAfter only stops past endDate, so the last day of
            // the month is checked. A month with four Saturdays gives 8 hours, and one with five
            // gives 10.
            while (!date.isAfter(endDate)) {
                if (date.dayOfWeek == DayOfWeek.SATURDAY) {
                    hours += 2
                }
                date = date.plusDays(1)
            }
            
            // 2. 수동 설정된 근무 에디트 내역 카운트 (맞교대 4시간, 교육 2시간 추가)
            val targetMonthStr = yearMonth.toString() // "yyyy-MM" 형식
            val allOverrides = repository.dao.getAllOverrides()
            // The date filter is a string prefix on ISO dates, so "2026-03" matches "2026-03-05".
            // All overrides are loaded first. Overrides of every team and factory count, because
            // only the date is filtered.
            val monthlyOverrides = allOverrides.filter { it.date.startsWith(targetMonthStr) }
            
            for (override in monthlyOverrides) {
                // Worked example: 4 Saturdays, one "주맞" override and one "교육" override give 8 + 4
                // + 2 = 14 hours.
                when (override.shift) {
                    "야맞", "주맞", "주간 맞교대", "야간 맞교대" -> hours += 4
                    "교육" -> hours += 2
                    else -> { /* 일반 근무는 추가 시간 없음 */ }
                }
            }
            
            hours
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }
}

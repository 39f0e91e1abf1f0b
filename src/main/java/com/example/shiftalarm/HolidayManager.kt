package com.example.shiftalarm

import android.icu.util.Calendar
import android.icu.util.ChineseCalendar
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.GregorianCalendar

/**
 * 대한민국 공휴일 및 음력 날짜 관리 유틸리티
 * - 양력 공휴일 고정
 * - 음력 공휴일 (설날, 추석, 부처님오신날) 자동 계산
 * - 대체공휴일 로직 포함
 */
object HolidayManager {

    // 공휴일 결과 캐시 (년도별)
    private val cache = mutableMapOf<Int, Map<LocalDate, String>>()

    /**
     * 특정 날짜가 공휴일인지 확인하고 공휴일 이름을 반환합니다.
     */
    fun getHolidayName(date: LocalDate): String? {
        val holidays = getHolidaysForYear(date.year)
        return holidays[date]
    }

    fun isHoliday(date: LocalDate): Boolean {
        return getHolidaysForYear(date.year).containsKey(date)
    }

    /**
     * 특정 연도의 모든 공휴일(대체공휴일 포함) 목록을 반환합니다.
     */
    fun getHolidaysForYear(year: Int): Map<LocalDate, String> {
        return cache.getOrPut(year) { generateHolidays(year) }
    }

    private fun generateHolidays(year: Int): Map<LocalDate, String> {
        val holidays = mutableMapOf<LocalDate, String>()
        
        // 1. 양력 고정 공휴일
        addFixedHolidays(year, holidays)
        
        // 2. 음력 기반 공휴일 (설날, 부처님오신날, 추석)
        addLunarHolidays(year, holidays)
        
        // 3. 대체공휴일 적용
        addSubstituteHolidays(holidays)

        return holidays
    }

    private fun addFixedHolidays(year: Int, h: MutableMap<LocalDate, String>) {
        h[LocalDate.of(year, 1, 1)] = "신정"
        h[LocalDate.of(year, 3, 1)] = "삼일절"
        
        // 어린이날
        val childrenDay = LocalDate.of(year, 5, 5)
        h[childrenDay] = "어린이날"
        
        // 현충일
        h[LocalDate.of(year, 6, 6)] = "현충일"
        h[LocalDate.of(year, 8, 15)] = "광복절"
        h[LocalDate.of(year, 10, 3)] = "개천절"
        h[LocalDate.of(year, 10, 9)] = "한글날"
        h[LocalDate.of(year, 12, 25)] = "성탄절"
    }

    private fun addLunarHolidays(year: Int, h: MutableMap<LocalDate, String>) {
        // 설날 (음력 1월 1일)
        val seolnal = lunarToSolar(year, 1, 1)
        seolnal?.let {
            h.addLunar(it.minusDays(1), "설날 연휴")
            h.addLunar(it, "설날")
            h.addLunar(it.plusDays(1), "설날 연휴")
        }

        // 부처님오신날 (음력 4월 8일)
        val buddha = lunarToSolar(year, 4, 8)
        buddha?.let { h.addLunar(it, "부처님오신날") }

        // 추석 (음력 8월 15일)
        val chuseok = lunarToSolar(year, 8, 15)
        chuseok?.let {
            h.addLunar(it.minusDays(1), "추석 연휴")
            h.addLunar(it, "추석")
            h.addLunar(it.plusDays(1), "추석 연휴")
        }
    }

    // 양력 공휴일과 같은 날이면 두 이름을 ", "로 이어 남깁니다 (겹침 대체공휴일 판단에 사용)
    private fun MutableMap<LocalDate, String>.addLunar(date: LocalDate, name: String) {
        this[date] = this[date]?.let { "$it, $name" } ?: name
    }

    /**
     * 토요일 또는 일요일과 겹치면 대체공휴일이 지정되는 공휴일 명칭들.
     */
    private val SINGLE_SUBSTITUTE_ELIGIBLE = setOf(
        "삼일절", "어린이날", "부처님오신날", "광복절", "개천절", "한글날", "성탄절"
    )
    // 설날/추석 연휴: 일요일에 겹칠 때만 대체 대상
    private val LUNAR_SERIES_ELIGIBLE = setOf(
        "설날", "설날 연휴", "추석", "추석 연휴"
    )

    private fun addSubstituteHolidays(holidays: MutableMap<LocalDate, String>) {
        // 추가된 대체공휴일들도 고려하며 루프를 돌기 위해 소프트 체크 리스트 관리
        val currentHolidayDates = holidays.keys.toMutableSet()
        val substitutes = mutableListOf<Pair<LocalDate, String>>()

        val sortedEntries = holidays.entries.sortedBy { it.key }

        for ((date, name) in sortedEntries) {
            val dayOfWeek = date.dayOfWeek
            // 다른 공휴일과 겹친 날도 대체공휴일 대상
            val names = name.split(", ")
            val isOverlap = names.size > 1
            val isSingleDay = names.any { it in SINGLE_SUBSTITUTE_ELIGIBLE } &&
                (dayOfWeek == DayOfWeek.SATURDAY || dayOfWeek == DayOfWeek.SUNDAY || isOverlap)
            val isLunarSeries = names.any { it in LUNAR_SERIES_ELIGIBLE } &&
                (dayOfWeek == DayOfWeek.SUNDAY || isOverlap)

            if (isSingleDay || isLunarSeries) {
                var substituteDate = date.plusDays(1)
                // 중첩 확인 루프
                while (substituteDate.dayOfWeek == DayOfWeek.SATURDAY ||
                    substituteDate.dayOfWeek == DayOfWeek.SUNDAY ||
                    currentHolidayDates.contains(substituteDate)) {
                    substituteDate = substituteDate.plusDays(1)
                }
                substitutes.add(substituteDate to "대체공휴일($name)")
                currentHolidayDates.add(substituteDate)
            }
        }

        substitutes.forEach { (date, name) -> holidays[date] = name }
    }

    /**
     * 음력 날짜를 양력 날짜로 변환합니다. (ICU ChineseCalendar 사용)
     */
    private fun lunarToSolar(gregorianYear: Int, lunarMonth: Int, lunarDay: Int): LocalDate? {
        try {
            val calendar = ChineseCalendar()
            
            // 1단계: 해당 연도 7월 1일을 앵커로 음력 연도 추정
            calendar.timeInMillis = GregorianCalendar(gregorianYear, Calendar.JULY, 1).timeInMillis
            
            // anchorLunarYear는 '음력' 확장 연도
            val anchorLunarYear = calendar.get(Calendar.EXTENDED_YEAR)
            calendar.set(Calendar.EXTENDED_YEAR, anchorLunarYear)
            calendar.set(Calendar.MONTH, lunarMonth - 1)
            calendar.set(Calendar.DAY_OF_MONTH, lunarDay)
            calendar.set(Calendar.IS_LEAP_MONTH, 0)
            
            var result = Instant.ofEpochMilli(calendar.timeInMillis).atZone(ZoneId.of("Asia/Seoul")).toLocalDate()
            
            // 2단계: 결과가 목표 연도와 다르면 다음 음력 연도로 재시도
            if (result.year != gregorianYear) {
                val retryYear = anchorLunarYear + 1
                calendar.set(Calendar.EXTENDED_YEAR, retryYear)
                calendar.set(Calendar.MONTH, lunarMonth - 1)
                calendar.set(Calendar.DAY_OF_MONTH, lunarDay)
                calendar.set(Calendar.IS_LEAP_MONTH, 0)
                
                val retryResult = Instant.ofEpochMilli(calendar.timeInMillis).atZone(ZoneId.of("Asia/Seoul")).toLocalDate()
                if (retryResult.year == gregorianYear) {
                    result = retryResult
                }
            }
            
            return result
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 양력 날짜를 음력 문자열(M.D)로 변환합니다.
     */
    fun getLunarDateString(date: LocalDate): String {
        return try {
            val calendar = android.icu.util.ChineseCalendar()
            val millis = date.atStartOfDay(ZoneId.of("Asia/Seoul")).toInstant().toEpochMilli()
            calendar.timeInMillis = millis
            
            val month = calendar.get(android.icu.util.ChineseCalendar.MONTH) + 1
            val day = calendar.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH)
            "$month.$day"
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 양력 날짜에 따른 물때를 음력 날짜 기준으로 산출합니다. (기본 지역: 군산, 여수 지원)
     * 반환값: "N물", "무시", "사리", "조금"
     */
    fun getTide(date: LocalDate, location: String = "군산"): String {
        return try {
            val calendar = android.icu.util.ChineseCalendar()
            calendar.timeInMillis = date.atStartOfDay(ZoneId.of("Asia/Seoul")).toInstant().toEpochMilli()
            val lunarDay = calendar.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH)
            
            if (location == "여수") {
                when (lunarDay) {
                    in 1..7 -> "${lunarDay + 7}물"
                    8 -> "조금"
                    9 -> "무시"
                    in 10..22 -> "${lunarDay - 9}물"
                    23 -> "사리"
                    24 -> "조금"
                    25 -> "무시"
                    in 26..30 -> "${lunarDay - 25}물"
                    else -> ""
                }
            } else { // 군산 (기본값)
                when (lunarDay) {
                    in 1..6 -> "${lunarDay + 6}물"
                    7 -> "13물"
                    8 -> "사리"
                    9 -> "조금"
                    10 -> "무시"
                    in 11..21 -> "${lunarDay - 10}물"
                    22 -> "12물"
                    23 -> "13물"
                    24 -> "사리"
                    25 -> "조금"
                    26 -> "무시"
                    in 27..30 -> "${lunarDay - 26}물"
                    else -> ""
                }
            }
        } catch (e: Exception) {
            ""
        }
    }
}

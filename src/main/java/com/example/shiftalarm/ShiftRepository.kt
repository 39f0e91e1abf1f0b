/*
 * Stores and derives shift schedule data: per-date shift overrides layered over a computed default
 * pattern, date memos, custom alarms, the annual-leave balance and monthly Saturday overtime, all
 * through one Room DAO. Every suspend method moves its work onto Dispatchers.IO. Most of them
 * catch exceptions, print them, and return a fallback such as null, an empty list, -1 or 0 instead
 * of throwing. Overrides are keyed by factory, team and ISO date string. Leave and overtime are
 * both derived by scanning all overrides, so the stored remaining days change only when one of the
 * recalculate methods runs.
 */
package com.example.shiftalarm

import android.content.Context
import androidx.room.withTransaction
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.Year
import java.time.YearMonth
import java.time.ZoneId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShiftRepository(private val context: Context) {
    /**
     * Both db and dao are kept because getAllCustomAlarms needs the database itself for
     * withTransaction.
     */
    private val db = AppDatabase.getDatabase(context)
    val dao = db.shiftDao()

    // Shift 정보 가져오기 (임시 오버라이드 우선, 없으면 기본 패턴)
    suspend fun getShift(date: LocalDate, team: String, factory: String): String = withContext(Dispatchers.IO) {
        try {
            // Dates are keyed by LocalDate.toString, the ISO yyyy-MM-dd form, which matches how
            // setOverride and clearOverride write and delete rows.
            val override = dao.getOverride(factory, team, date.toString())
            if (override != null) return@withContext override.shift
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A failed lookup is treated like a missing override, so the caller still gets the
        // computed pattern shift instead of an error.
        return@withContext ShiftCalculator.getShift(date, team, factory)
    }

    // 임시 변경 저장
    suspend fun setOverride(date: LocalDate, shift: String, team: String, factory: String): Unit = withContext(Dispatchers.IO) {
        try {
            dao.insertOverride(ShiftOverride(factory, team, date.toString(), shift))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 임시 변경 제거 (기본 패턴으로 복귀)
    suspend fun clearOverride(date: LocalDate, team: String, factory: String): Unit = withContext(Dispatchers.IO) {
        try {
            dao.deleteOverride(factory, team, date.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 메모 조회 (단일)
    suspend fun getMemo(date: LocalDate) = withContext(Dispatchers.IO) {
        try { dao.getMemo(date.toString())?.content } catch (e: Exception) { e.printStackTrace(); null }
    }

    // 메모 저장/수정
    suspend fun setMemo(date: LocalDate, content: String): Unit =
        withContext(Dispatchers.IO, ShiftRepositorySetMemoClosure(content, this, date))

    // 커스텀 알람 관리 (기본 알람은 한 트랜잭션 안에서 한 번만 삽입)
    suspend fun getAllCustomAlarms(): List<CustomAlarm> = withContext(Dispatchers.IO) {
        // If any default insert throws, the transaction rolls back and the catch below returns an
        // empty list, so a partial default set is not left behind.
        try { db.withTransaction {
            val list = dao.getAllCustomAlarms()
            if (list.isEmpty()) {
                val defaults = listOf(
                    CustomAlarm(shiftType = "주간", time = "07:00"),
                    CustomAlarm(shiftType = "석간", time = "15:00"),
                    CustomAlarm(shiftType = "야간", time = "23:00")
                )
                defaults.forEach { dao.insertCustomAlarm(it) }
                // The table is queried again so the returned list holds the stored rows rather
                // than the unsaved defaults list.
                return@withTransaction dao.getAllCustomAlarms()
            }
            list
        } } catch (e: Exception) { 
            e.printStackTrace()
            emptyList() 
        }
    }
    suspend fun addCustomAlarm(alarm: CustomAlarm) = withContext(Dispatchers.IO) { 
        // -1L replaces the DAO's insert result only when the insert throws.
        try { dao.insertCustomAlarm(alarm) } catch (e: Exception) { e.printStackTrace(); -1L } 
    }
    suspend fun updateCustomAlarm(alarm: CustomAlarm): Unit = withContext(Dispatchers.IO) { 
        try { dao.updateCustomAlarm(alarm) } catch (e: Exception) { e.printStackTrace() } 
    }
    suspend fun deleteCustomAlarm(alarm: CustomAlarm): Unit = withContext(Dispatchers.IO) { 
        try { dao.deleteCustomAlarm(alarm) } catch (e: Exception) { e.printStackTrace() } 
    }
    suspend fun clearAllCustomAlarms(): Unit = withContext(Dispatchers.IO) { 
        try { dao.clearCustomAlarms() } catch (e: Exception) { e.printStackTrace() } 
    }

    // 연차 관리
    suspend fun calculateUsedAnnualLeave(): Float = withContext(Dispatchers.IO) {
        try {
            // The current year in the Asia/Seoul zone is matched against the start of each stored
            // ISO date string, so overrides from other years are ignored.
            val currentYear = Year.now(ZoneId.of("Asia/Seoul")).toString()
            dao.getAllOverrides()
                .filter { it.date.startsWith(currentYear) }
                .sumOf {
                    // Worked example: two "연차" overrides and one "반년" override in the current year
                    // sum to 2.5, and any other shift value adds nothing.
                    when (it.shift) {
                        "연차" -> 1.0
                        "반년" -> 0.5
                        else -> 0.0
                    }
                }.toFloat()
        } catch (e: Exception) {
            e.printStackTrace()
            0f
        }
    }
    
    suspend fun getAnnualLeave(): AnnualLeave? = withContext(Dispatchers.IO) { 
        try { dao.getAnnualLeave() } catch (e: Exception) { e.printStackTrace(); null } 
    }
    suspend fun recalculateAndSaveAnnualLeave(totalDays: Float): Unit = withContext(Dispatchers.IO) {
        try {
            // calculateUsedAnnualLeave returns 0 on its own errors, so a failure there stores
            // remainingDays equal to totalDays.
            val usedDays = calculateUsedAnnualLeave()
            // Every leave write uses id 1, so all settings target the same row.
            dao.insertAnnualLeave(AnnualLeave(id = 1, totalDays = totalDays, remainingDays = totalDays - usedDays))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    suspend fun updateRemainingAnnualLeave(): Unit = withContext(Dispatchers.IO) {
        try {
            val current = dao.getAnnualLeave()
            val usedDays = calculateUsedAnnualLeave()
            // Worked example: a stored total of 15 with 2.5 days used is saved as 12.5 remaining.
            if (current != null) {
                // 기존 설정이 있으면 총 일수는 유지하고 남은 일수만 계산해서 업데이트
                dao.insertAnnualLeave(current.copy(remainingDays = current.totalDays - usedDays))
            } else {
                // 설정 자체가 처음인 경우 (기본 15일 설정 가정)
                dao.insertAnnualLeave(AnnualLeave(id = 1, totalDays = 15f, remainingDays = 15f - usedDays))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    suspend fun getSaturdayOvertimeHours(): Int = withContext(Dispatchers.IO) {
        // This returns the same figure as getMonthlyOvertimeHours for the current month.
        getMonthlyOvertimeHours(YearMonth.now())
    }

    suspend fun getMonthlyOvertime(yearMonth: YearMonth): Int =
        withContext(Dispatchers.IO, ShiftRepositoryGetMonthlyOvertimeHoursClosure(yearMonth, this))

    suspend fun getMonthlyOvertimeHours(yearMonth: YearMonth = YearMonth.now()): Int = withContext(Dispatchers.IO) {
        try {
            val overridesThisMonth = dao.getAllOverrides()
                .filter { override ->
                    runCatching {
                        val d = LocalDate.parse(override.date)
                        YearMonth.from(d) == yearMonth
                    }.getOrDefault(false)
                }
            val saturdaysWorked = overridesThisMonth.count { override ->
                val d = LocalDate.parse(override.date)
                // Only Saturday overrides count. Saturdays that follow the default pattern with no
                // override row are never included.
                d.dayOfWeek == DayOfWeek.SATURDAY && override.shift != "연차" && override.shift != "휴무"
            }
            // Worked example: three qualifying Saturdays give 3 * 15 = 45.
            saturdaysWorked * 15
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }
}

/*
 * Room data access for annual leave, per-team shift overrides, daily memos and custom alarms. All
 * calls are suspend functions, so they must run from a coroutine. REPLACE inserts overwrite any
 * row with a conflicting key instead of failing.
 */
package com.example.shiftalarm

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/**
 * Room generates the implementation of this interface at build time.
 */
@Dao
interface ShiftDao {
    /**
     * Annual leave is kept as a single row with id 1. This returns null until that row has been
     * inserted.
     */
    @Query("SELECT * FROM annual_leave WHERE id = 1")
    suspend fun getAnnualLeave(): AnnualLeave?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAnnualLeave(annualLeave: AnnualLeave)

    /**
     * Removes the whole row, so the next getAnnualLeave call returns null.
     */
    @Query("DELETE FROM annual_leave")
    suspend fun clearAnnualLeave()

    /**
     * An override uses the same key as an existing one for that day, and REPLACE swaps out the
     * earlier override.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOverride(override: ShiftOverride)

    /**
     * Returns null when no override exists for that exact factory, team and date string.
     */
    @Query("SELECT * FROM shift_overrides WHERE factory = :factory AND team = :team AND date = :date")
    suspend fun getOverride(factory: String, team: String, date: String): ShiftOverride?

    @Query("SELECT * FROM shift_overrides WHERE factory = :factory AND team = :team AND date LIKE :month || '%'")
    suspend fun getOverridesForMonth(factory: String, team: String, month: String): List<ShiftOverride>

    /**
     * Returns rows for every factory and team.
     */
    @Query("SELECT * FROM shift_overrides")
    suspend fun getAllOverrides(): List<ShiftOverride>

    /**
     * Clears every factory and team at once.
     */
    @Query("DELETE FROM shift_overrides")
    suspend fun clearOverrides()

    /**
     * Deleting a day that has no override does nothing.
     */
    @Query("DELETE FROM shift_overrides WHERE factory = :factory AND team = :team AND date = :date")
    suspend fun deleteOverride(factory: String, team: String, date: String)

    // Memo
    @Query("SELECT * FROM daily_memos WHERE date = :date")
    suspend fun getMemo(date: String): DailyMemo?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMemo(memo: DailyMemo)

    /**
     * Returns every stored memo.
     */
    @Query("SELECT * FROM daily_memos")
    suspend fun getAllMemos(): List<DailyMemo>

    /**
     * The month is matched as a prefix of the stored date text, so it must use the same format as
     * those dates.
     */
    @Query("SELECT * FROM daily_memos WHERE date LIKE :month || '%'")
    suspend fun getMemosForMonth(month: String): List<DailyMemo>

    /**
     * Removes every memo.
     */
    @Query("DELETE FROM daily_memos")
    suspend fun clearMemos()
    
    /**
     * Removes only the memo whose date text matches exactly.
     */
    @Query("DELETE FROM daily_memos WHERE date = :date")
    suspend fun deleteMemo(date: String)

    // Custom Alarms
    @Query("SELECT * FROM custom_alarms ORDER BY time ASC")
    suspend fun getAllCustomAlarms(): List<CustomAlarm>

    /**
     * Returns the row ID of the inserted row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCustomAlarm(alarm: CustomAlarm): Long

    /**
     * Matches by primary key and does nothing if no row has that key.
     */
    @Update
    suspend fun updateCustomAlarm(alarm: CustomAlarm)

    /**
     * Matches by primary key.
     */
    @Delete
    suspend fun deleteCustomAlarm(alarm: CustomAlarm)

    /**
     * Removes every custom alarm.
     */
    @Query("DELETE FROM custom_alarms")
    suspend fun clearCustomAlarms()

    /**
     * Updates nothing if the id 1 row is missing. The timestamp default is read at each call.
     */
    @Query("UPDATE annual_leave SET remainingDays = :remainingDays, lastUpdated = :timestamp WHERE id = 1")
    suspend fun updateRemainingDays(remainingDays: Float, timestamp: Long = System.currentTimeMillis())
}

/*
 * Persists a memo for one date as a coroutine body, keyed by the ISO date string. Empty content
 * deletes that date's memo row, and any other content inserts a DailyMemo. Exceptions are printed
 * and the call returns normally.
 */
package com.example.shiftalarm

import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope

internal class ShiftRepositorySetMemoClosure(
    private val content: String,
    private val repository: ShiftRepository,
    private val date: LocalDate
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val dateStr = date.toString()
            // Only the exact empty string deletes. A string of spaces is stored as it is, so
            // callers that trim first get the delete.
            if (content.isEmpty()) {
                repository.dao.deleteMemo(dateStr)
            } else {
                repository.dao.insertMemo(DailyMemo(dateStr, content))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

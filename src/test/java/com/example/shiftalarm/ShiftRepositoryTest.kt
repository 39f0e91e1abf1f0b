/*
 * Checks that ShiftRepository gives the rotation shift for a date, team and place, that a stored
 * override replaces it, and that clearing it brings the rotation value back.
 */
package com.example.shiftalarm

import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ShiftRepositoryTest : AppTest() {
    private val date = LocalDate.of(2026, 2, 1)

    @Test
    fun storedOverrideWinsOverRotationUntilCleared() = runBlocking {
        val repository = ShiftRepository(context)
        assertEquals("석간", repository.getShift(date, "A", "Jeonju"))
        repository.setOverride(date, "연차", "A", "Jeonju")
        assertEquals("연차", repository.getShift(date, "A", "Jeonju"))
        // Team B on the same date keeps its rotation value, so the override applies only to team
        // A.
        assertEquals("야간", repository.getShift(date, "B", "Jeonju"))
        repository.clearOverride(date, "A", "Jeonju")
        assertEquals("석간", repository.getShift(date, "A", "Jeonju"))
    }
}

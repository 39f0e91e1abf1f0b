/*
 * Pairs a nullable date and shift with optional memo details.
 */
package com.example.shiftalarm

import java.time.LocalDate

/**
 * Memo fields default to false and null, set independently of each other.
 */
data class DayShift(
    val date: LocalDate?,
    val shift: String?,
    val hasMemo: Boolean = false,
    val memoContent: String? = null
)

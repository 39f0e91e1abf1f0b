/*
 * Room row storing one shift per factory, team and date, with that triple as the composite primary
 * key.
 */
package com.example.shiftalarm

import androidx.room.Entity

@Entity(tableName = "shift_overrides", primaryKeys = ["factory", "team", "date"])
data class ShiftOverride(
    val factory: String,
    val team: String,
    val date: String, // "yyyy-MM-dd"
    val shift: String
)

/*
 * Room entity stored in the custom_alarms table; an id of 0 lets Room generate the key, and the
 * other fields hold each alarm's defaults.
 */
package com.example.shiftalarm

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "custom_alarms")
data class CustomAlarm(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val time: String,
    val shiftType: String,
    val isEnabled: Boolean = true,
    val soundUri: String? = null,
    val snoozeInterval: Int = 5,
    val snoozeRepeat: Int = 3,
    val preAlarmMinutes: Int = 15,
    val label: String? = null
)

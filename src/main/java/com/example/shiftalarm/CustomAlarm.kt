package com.example.shiftalarm

data class CustomAlarm(
    val id: Int = 0,
    val time: String,
    val shiftType: String,
    val isEnabled: Boolean = true,
    val soundUri: String? = null,
    val snoozeInterval: Int = 5,
    val snoozeRepeat: Int = 3
)

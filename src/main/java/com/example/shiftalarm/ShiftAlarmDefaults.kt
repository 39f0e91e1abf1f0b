/*
 * Reads the master alarm switch, treating a missing preference as on.
 */
package com.example.shiftalarm

import android.content.SharedPreferences

object ShiftAlarmDefaults {
    fun isMasterAlarmEnabled(prefs: SharedPreferences): Boolean =
        prefs.getBoolean("master_alarm_enabled", true)
}

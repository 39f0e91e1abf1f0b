/*
 * Suspend closure that sets every alarm in a group to isChecked through AlarmSyncManager, then
 * refreshes the fragment's list once after all toggles.
 */
package com.example.shiftalarm

import kotlinx.coroutines.CoroutineScope

class FragmentSettingsAlarmRefreshUIGroupSwitchClosure(
        private val groupAlarms: List<CustomAlarm>,
        private val isChecked: Boolean,
        private val fragment: FragmentSettingsAlarm
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // 현재 상태와 다른 알람만 토글
            for (alarm in groupAlarms) {
                // Alarms already in the target state are skipped, so an empty or already-matching
                // group only refreshes.
                if (alarm.isEnabled != isChecked) {
                    AlarmSyncManager.toggleAlarm(fragment.requireContext(), alarm, isChecked)
                }
            }
            fragment.refreshAlarmList()
        }
    }

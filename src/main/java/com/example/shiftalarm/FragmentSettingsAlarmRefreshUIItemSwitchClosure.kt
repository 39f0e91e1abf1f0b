package com.example.shiftalarm

import kotlinx.coroutines.CoroutineScope

class FragmentSettingsAlarmRefreshUIItemSwitchClosure(
        private val alarm: CustomAlarm,
        private val fragment: FragmentSettingsAlarm
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // 알람 켜고 끄기 상태를 반전
            val newState = !alarm.isEnabled
            // AlarmSyncManager를 통해 변경 사항을 반영
            AlarmSyncManager.toggleAlarm(fragment.requireContext(), alarm, newState)
            // 알람 목록 UI 갱신
            fragment.refreshAlarmList()
        }
    }

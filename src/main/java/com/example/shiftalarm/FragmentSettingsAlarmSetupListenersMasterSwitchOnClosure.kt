/*
 * Suspend closure for the master switch turning on: it calls syncAllAlarms with the fragment's
 * context, which requireContext demands be attached.
 */
package com.example.shiftalarm

import kotlinx.coroutines.CoroutineScope

class FragmentSettingsAlarmSetupListenersMasterSwitchOnClosure(
        private val fragment: FragmentSettingsAlarm
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // 전체 알람 동기화 함수 호출
            syncAllAlarms(fragment.requireContext())
        }
    }

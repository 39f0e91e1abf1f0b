package com.example.shiftalarm

import kotlinx.coroutines.CoroutineScope

// Re-syncs all scheduled alarms after the master alarm switch has been confirmed off.
internal class FragmentSettingsAlarmShowMasterAlarmOffConfirmationDialogClosure(
    private val fragment: FragmentSettingsAlarm
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val context = fragment.requireContext()
        syncAllAlarms(context)
    }
}

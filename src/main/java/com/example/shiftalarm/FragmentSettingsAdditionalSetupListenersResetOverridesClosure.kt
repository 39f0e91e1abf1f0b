/*
 * Runs as a suspend function object: it clears stored shift overrides, then re-syncs alarms from
 * the remaining data, and reports success or failure with a Toast.
 */
package com.example.shiftalarm

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

/** Clears all per-day shift overrides, then re-syncs alarms and reports the result. */
internal class FragmentSettingsAdditionalSetupListenersResetOverridesClosure(
    private val fragment: FragmentSettingsAdditional
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            AppDatabase.getDatabase(fragment.requireContext()).shiftDao().clearOverrides()
            // Alarms are re-synced after the clear, so they are rebuilt without the removed
            // overrides.
            syncAllAlarms(fragment.requireContext())
            Toast.makeText(fragment.requireContext(), "개별 근무 및 알람 설정이 초기화되었습니다.", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            // Exceptions from either the clear or the sync land here, and the message is shown in
            // a longer Toast.
            Toast.makeText(fragment.requireContext(), "초기화 실패: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }
}

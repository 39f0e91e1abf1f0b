/*
 * Implements a suspend function type so a coroutine from the settings fragment can run it. It
 * makes one clear call on the shift DAO, then resyncs alarms and reports the result in a Toast,
 * all on the caller's dispatcher.
 */
package com.example.shiftalarm

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

// Deletes all custom alarms and reschedules the alarms.
internal class FragmentSettingsAdditionalSetupListenersResetAlarmsClosure(
    private val fragment: FragmentSettingsAdditional
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val context = fragment.requireContext()
            val db = AppDatabase.getDatabase(context)
            db.shiftDao().clearCustomAlarms()
            // Runs only after the clear returns, so the resync reads the database state that the
            // clear left.
            syncAllAlarms(fragment.requireContext())
            Toast.makeText(fragment.requireContext(), "등록된 알람이 모두 삭제되었습니다.", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            // Any exception from the DAO, the resync or requireContext lands here, and its message
            // is shown in a longer Toast.
            Toast.makeText(fragment.requireContext(), "삭제 실패: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }
}

/*
 * Invoked as a suspend function, this makes a single DAO clear call, resyncs alarms against what
 * remains and shows a short Toast. Any exception is caught and its message is shown instead.
 */
package com.example.shiftalarm

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

// Clears all per-day shift overrides and reschedules the alarms.
internal class FragmentSettingsAdditionalSetupListenersResetShiftsClosure(
    private val fragment: FragmentSettingsAdditional
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val context = fragment.requireContext()
            val db = AppDatabase.getDatabase(context)
            db.shiftDao().clearOverrides()
            // Called only after the clear returns, so the resync sees the cleared state.
            syncAllAlarms(fragment.requireContext())
            Toast.makeText(fragment.requireContext(), "개별 근무 변경 내역이 초기화되었습니다.", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(fragment.requireContext(), "초기화 실패: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }
}

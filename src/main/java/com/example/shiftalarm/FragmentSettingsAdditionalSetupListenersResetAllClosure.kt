/*
 * Four DAO clear calls run in sequence on one database instance. An alarm resync follows them, and
 * a Toast then reports either success or the caught exception's message.
 */
package com.example.shiftalarm

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

// Wipes overrides, memos, custom alarms and annual leave, then reschedules the alarms.
internal class FragmentSettingsAdditionalSetupListenersResetAllClosure(
    private val fragment: FragmentSettingsAdditional
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val context = fragment.requireContext()
            val db = AppDatabase.getDatabase(context)
            // No transaction wraps these four calls here. If one throws, the clears before it stay
            // applied and the ones after it are skipped.
            db.shiftDao().apply {
                clearOverrides()
                clearMemos()
                clearCustomAlarms()
                clearAnnualLeave()
            }
            // The resync is reached only if all four clears succeed.
            syncAllAlarms(fragment.requireContext())
            Toast.makeText(fragment.requireContext(), "모든 데이터가 완전히 초기화되었습니다.", Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            Toast.makeText(fragment.requireContext(), "전체 초기화 실패: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }
}

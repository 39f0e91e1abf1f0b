/*
 * Suspend closure behind an edit dialog's delete action: it removes the existing alarm through
 * AlarmSyncManager, logs the Result and shows a toast only on failure, then refreshes the list and
 * dismisses the dialog.
 */
package com.example.shiftalarm

import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import kotlinx.coroutines.CoroutineScope

class FragmentSettingsAlarmShowEditDialogDeleteClosure(
        private val existingAlarm: CustomAlarm?,
        private val fragment: FragmentSettingsAlarm,
        private val dialog: AlertDialog
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // A null alarm means there is nothing to delete, but the list still refreshes and the
            // dialog still closes.
            if (existingAlarm != null) {
                // AlarmSyncManager를 통해 알람 삭제
                val result = AlarmSyncManager.deleteAlarm(fragment.requireContext(), existingAlarm)
                if (result.isSuccess) {
                    Log.d("ShiftAlarm", "알람 삭제 동기화 성공: ID=${existingAlarm.id}")
                } else {
                    Log.e("ShiftAlarm", "알람 삭제 동기화 실패", result.exceptionOrNull())
                    Toast.makeText(fragment.requireContext(), "알람 삭제 중 오류가 발생했습니다.", Toast.LENGTH_SHORT).show()
                }
            }
            fragment.refreshAlarmList()
            dialog.dismiss()
        }
    }

/*
 * Suspend closure behind an edit dialog's save action: it builds an alarm from the dialog's chosen
 * time, shift, sound, snooze, repeat, pre-alarm and label values, then either updates the existing
 * alarm or adds a new enabled one through AlarmSyncManager. Each path logs its Result and toasts
 * success or failure, and both paths end by refreshing the fragment's list and dismissing the
 * dialog.
 */
package com.example.shiftalarm

import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope

class FragmentSettingsAlarmShowEditDialogSaveClosure(
        private val isNew: Boolean,
        private val time: String,
        private val currentShift: AtomicReference<String?>,
        private val fragment: FragmentSettingsAlarm,
        private val selectedSnooze: AtomicReference<Int?>,
        private val selectedRepeat: AtomicReference<Int?>,
        private val existingAlarm: CustomAlarm?,
        private val dialog: AlertDialog,
        private val preAlarmMinutes: Int,
        private val label: String?
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // When isNew is false, existingAlarm must be non-null and the shift, snooze and repeat
            // references must hold values, or the !! assertions throw before any sync happens.
            if (!isNew) {
                // 기존 알람 수정
                val updatedAlarm = existingAlarm!!.copy(
                    time = time,
                    shiftType = currentShift.get()!!,
                    soundUri = fragment.currentDialogSoundUri,
                    snoozeInterval = selectedSnooze.get()!!,
                    snoozeRepeat = selectedRepeat.get()!!,
                    preAlarmMinutes = preAlarmMinutes,
                    label = label
                )
                
                // 알람 수정 (AlarmSyncManager 사용)
                val result = AlarmSyncManager.updateAlarm(fragment.requireContext(), updatedAlarm)
                // On failure the code still falls through to the refresh and dismiss below.
                if (result.isSuccess) {
                    Log.d("ShiftAlarm", "알람 수정 동기화 성공: ID=${updatedAlarm.id}")
                    Toast.makeText(fragment.requireContext(), "알람이 수정되었습니다.", Toast.LENGTH_SHORT).show()
                } else {
                    Log.e("ShiftAlarm", "알람 수정 동기화 실패", result.exceptionOrNull())
                    Toast.makeText(fragment.requireContext(), "알람 수정 중 오류가 발생했습니다.", Toast.LENGTH_SHORT).show()
                }
            } else {
                // 새 알람 추가
                val newAlarm = CustomAlarm(
                    time = time, 
                    shiftType = currentShift.get()!!, 
                    isEnabled = true, 
                    soundUri = fragment.currentDialogSoundUri,
                    snoozeInterval = selectedSnooze.get()!!,
                    snoozeRepeat = selectedRepeat.get()!!,
                    preAlarmMinutes = preAlarmMinutes,
                    label = label
                )
                
                // 알람 추가 (AlarmSyncManager 사용)
                val result = AlarmSyncManager.addAlarm(fragment.requireContext(), newAlarm)
                // The new alarm starts enabled, and its id is left to CustomAlarm's defaults, so
                // only the update path logs an id.
                if (result.isSuccess) {
                    Log.d("ShiftAlarm", "새 알람 추가 동기화 성공")
                    Toast.makeText(fragment.requireContext(), "알람이 추가되었습니다.", Toast.LENGTH_SHORT).show()
                } else {
                    Log.e("ShiftAlarm", "새 알람 추가 동기화 실패", result.exceptionOrNull())
                    Toast.makeText(fragment.requireContext(), "알람 추가 중 오류가 발생했습니다.", Toast.LENGTH_SHORT).show()
                }
            }
            // Refreshing after the sync call lets the list show the stored change, and dismissing
            // last keeps the dialog open while the suspend calls run.
            fragment.refreshAlarmList()
            dialog.dismiss()
        }
    }

/*
 * Wires the day dialog's save button. The listener only holds what the save needs and forwards it
 * to handleSaveClick, which launches MainActivityShowDaySettingsDialogSaveClosure on the
 * activity's lifecycleScope. The memo field is read when that coroutine runs, not when the
 * listener is built, so text typed after the dialog opened is what gets saved.
 */
package com.example.shiftalarm

import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

import java.time.LocalDate

class MainActivityDaySaveClickListener(
    private val activity: MainActivity,
    private val text: EditText,
    private val repository: ShiftRepository,
    private val date: LocalDate,
    private val team: String,
    private val factory: String,
    private val currentShift: String,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        handleSaveClick(activity, text, repository, date, team, factory, currentShift, dialog, view)
    }
}

// 저장 버튼: 입력한 메모를 저장하고 그 날의 근무를 적용한 뒤 대화상자를 닫습니다.
internal fun handleSaveClick(activity: MainActivity, text: EditText, repository: ShiftRepository, date: LocalDate, team: String,
                             factory: String, currentShift: String, dialog: AlertDialog, view: View) {
    // currentShift becomes the closure's action argument, so the argument order differs from this
    // function's. Running on lifecycleScope cancels the save if the activity is destroyed first.
    activity.lifecycleScope.launch(block = MainActivityShowDaySettingsDialogSaveClosure(text, repository, date, activity, currentShift, team, factory, dialog))
}

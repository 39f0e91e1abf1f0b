package com.example.shiftalarm

import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AlertDialog

import java.time.LocalDate

class MainActivityLambda4(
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

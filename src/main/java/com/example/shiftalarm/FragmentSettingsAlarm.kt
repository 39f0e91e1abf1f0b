/*
 * Shows and edits the user's shift alarms: a master switch backed by the "master_alarm_enabled"
 * preference, and a list of alarms from ShiftRepository grouped by shift type into collapsible
 * sections. On view creation the fragment registers as a preference listener and wires its
 * buttons. Then, in the view's coroutine scope, it moves any alarms still stored as JSON in
 * preferences into the repository before loading the list, and it seeds an empty repository with
 * three default alarms. Each refresh rebuilds every row from customAlarms, and toggles, deletes
 * and saves are handed to closure and listener classes launched on lifecycleScope. The edit dialog
 * shares its state with those classes and with onActivityResult through AtomicReference holders
 * and the fields currentDialogSoundUri, tvSoundNameReference and refreshDialogOptions.
 */
package com.example.shiftalarm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.example.shiftalarm.databinding.FragmentSettingsAlarmBinding

import kotlinx.coroutines.launch

import org.json.JSONArray

import java.util.concurrent.atomic.AtomicReference

class FragmentSettingsAlarm : Fragment(), SharedPreferences.OnSharedPreferenceChangeListener {

    private var _binding: FragmentSettingsAlarmBinding? = null
    /**
     * Non-null view binding; valid only between onCreateView and onDestroyView, and throws if read
     * while _binding is null, so callbacks that can arrive later check _binding first.
     */
    private val binding get() = _binding!!
    
    /**
     * Created in onCreateView, so any member that touches the repository must run after the view
     * has been inflated.
     */
    private lateinit var repository: ShiftRepository
    private val PREFS_NAME = "ShiftAlarmPrefs"
    
    /**
     * Replaced as a whole by refreshAlarmList with the repository's current contents; refreshUI
     * only reads it and never writes back.
     */
    private var customAlarms = mutableListOf<CustomAlarm>()
    /**
     * Holds group names from refreshUI's sortOrder. Because the set lives on the fragment rather
     * than on the rebuilt views, a group stays collapsed across refreshUI rebuilds.
     */
    private val collapsedGroups = mutableSetOf<String>()
    /**
     * Keyed by the raw, nullable URI string, so null and each distinct URI are looked up through
     * RingtoneManager only once for the life of this instance.
     */
    private val soundTitleCache = mutableMapOf<String?, String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSettingsAlarmBinding.inflate(inflater, container, false)
        repository = ShiftRepository(requireContext())
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        val prefs = requireContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Paired with the unregister in onDestroyView, so master-switch changes made elsewhere
        // update the toggle only while a view exists.
        prefs.registerOnSharedPreferenceChangeListener(this)

        // Listeners are attached before loadSettings sets the switch; the isUpdatingMasterSwitch
        // guard keeps that first programmatic set from being treated as a user tap.
        setupListeners()
        loadSettings()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including right after the first onViewCreated, so the list also
        // picks up alarms changed while the fragment was in the background.
        refreshAlarmList()
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        val prefs = requireContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Unregistering before clearing _binding keeps late preference callbacks from reaching a
        // destroyed view; updateMasterToggleUI also returns early on a null binding.
        prefs.unregisterOnSharedPreferenceChangeListener(this)
        _binding = null
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Only the master flag is handled here; other keys in the same preference file are
        // ignored.
        if (key == "master_alarm_enabled") {
            sharedPreferences?.let {
                updateMasterToggleUI(ShiftAlarmDefaults.isMasterAlarmEnabled(it))
            }
        }
    }

    private fun loadSettings() {
        val prefs = requireContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        updateMasterToggleUI(ShiftAlarmDefaults.isMasterAlarmEnabled(prefs))
        
        // The view's scope cancels this work when the view is destroyed. Migration has to finish
        // before refreshAlarmList reads the repository; otherwise an empty repository would be
        // seeded with defaults even though migrated alarms were about to arrive.
        viewLifecycleOwner.lifecycleScope.launch {
            migrateFromPrefsIfNecessary()
            refreshAlarmList()
        }
    }

    private suspend fun migrateFromPrefsIfNecessary() {
        val prefs = requireContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // With no "custom_alarms" entry the method returns at once, so after a successful
        // migration this costs one preference read.
        val jsonStr = prefs.getString("custom_alarms", null) ?: return
        
        try {
            val jsonArray = JSONArray(jsonStr)
            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.getJSONObject(i)
                // Missing optional fields fall back to enabled = true, snooze every 5 minutes and
                // 3 repeats, the same defaults the edit dialog uses for a new alarm.
                repository.addCustomAlarm(CustomAlarm(
                    time = obj.getString("time"),
                    shiftType = obj.getString("shiftType"),
                    isEnabled = obj.optBoolean("enabled", true),
                    soundUri = obj.optString("soundUri", null),
                    snoozeInterval = obj.optInt("snoozeInterval", 5),
                    snoozeRepeat = obj.optInt("snoozeRepeat", 3)
                ))
            }
            // The key is removed only after every entry has been added. An exception is printed
            // and leaves the key in place, so the next loadSettings attempts the migration again.
            prefs.edit().remove("custom_alarms").apply()
        } catch (e: Exception) { e.printStackTrace() }
    }

    internal fun refreshAlarmList() {
        // Tied to the view, so a list that arrives after onDestroyView is dropped
        viewLifecycleOwner.lifecycleScope.launch {
            customAlarms = repository.getAllCustomAlarms().toMutableList()

            // A non-empty list is drawn as is; seeding and syncing happen only when the repository
            // holds no alarms at all.
            if (customAlarms.isNotEmpty()) {
                refreshUI()
                return@launch
            }

            val defaults = listOf(
                CustomAlarm(time = "07:00", shiftType = "주간", isEnabled = true),
                CustomAlarm(time = "15:00", shiftType = "석간", isEnabled = true),
                CustomAlarm(time = "23:00", shiftType = "야간", isEnabled = true)
            )

            // Each default is added one at a time and the list is read back afterwards, so
            // customAlarms holds what the repository stored, not the local defaults list.
            for (alarm in defaults) {
                repository.addCustomAlarm(alarm)
            }

            customAlarms = repository.getAllCustomAlarms().toMutableList()
            // After seeding, syncAllAlarms is called with the fragment's context; the non-empty
            // path above returns without calling it.
            syncAllAlarms(requireContext())
            refreshUI()
        }
    }

    private fun updateMasterToggleUI(isEnabled: Boolean) {
        if (_binding == null) return
        // The flag is raised around the programmatic setChecked so the switch listener returns
        // early. Without it, setting the switch to false here would open the turn-off confirmation
        // dialog, and setting it to true would write the preference and show a toast again.
        isUpdatingMasterSwitch = true
        binding.masterSwitch.isChecked = isEnabled
        isUpdatingMasterSwitch = false
        
        // Only the status text and colours change here; the preference itself is written by the
        // switch listener or the dialog.
        if (isEnabled) {
            binding.tvMasterStatus.text = "전체 알람 켜짐"
            binding.tvMasterStatus.setTextColor(ContextCompat.getColor(requireContext(), com.example.shiftalarm.R.color.text_primary))
            binding.ivMasterBell.imageTintList = android.content.res.ColorStateList.valueOf(ContextCompat.getColor(requireContext(), com.example.shiftalarm.R.color.primary))
        } else {
            binding.tvMasterStatus.text = "전체 알람 꺼짐"
            binding.tvMasterStatus.setTextColor(ContextCompat.getColor(requireContext(), com.example.shiftalarm.R.color.text_secondary))
            binding.ivMasterBell.imageTintList = android.content.res.ColorStateList.valueOf(ContextCompat.getColor(requireContext(), com.example.shiftalarm.R.color.text_secondary))
        }
    }

    /**
     * Declared below its first use, which is allowed for a Kotlin property; read by the master
     * switch listener and set around every programmatic setChecked.
     */
    private var isUpdatingMasterSwitch = false

    /**
     * Reached only after the user has already moved the switch to off, so the switch shows off
     * while the dialog is open and must be put back if the user declines.
     */
    private fun showMasterAlarmOffConfirmationDialog() {
        val prefs = requireContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        androidx.appcompat.app.AlertDialog.Builder(requireContext())
            .setTitle("전체 알람 끄기")
            .setMessage("전체 알람을 끄시겠습니까?\n모든 교대근무 알람 및 개별 알람이 정시에 울리지 않게 됩니다.")
            .setPositiveButton("끄기") { _, _ ->
                prefs.edit().putBoolean("master_alarm_enabled", false).apply()
                // The preference write also triggers onSharedPreferenceChanged, which calls
                // updateMasterToggleUI again with the same value, so the UI ends up in the same
                // state either way.
                updateMasterToggleUI(false)
                android.widget.Toast.makeText(requireContext(), "전체 알람이 꺼졌습니다.", android.widget.Toast.LENGTH_SHORT).show()
                
                // This uses the fragment's lifecycleScope, not viewLifecycleOwner's, so the
                // launched work is tied to the fragment rather than to its current view.
                lifecycleScope.launch(block = FragmentSettingsAlarmShowMasterAlarmOffConfirmationDialogClosure(this))
            }
            .setNegativeButton("취소") { dialog, _ ->
                isUpdatingMasterSwitch = true
                binding.masterSwitch.isChecked = true
                isUpdatingMasterSwitch = false
                dialog.dismiss()
            }
            .setOnCancelListener {
                // Dismissing with back or an outside tap goes through the cancel listener, which
                // restores the switch the same way the Cancel button does.
                isUpdatingMasterSwitch = true
                binding.masterSwitch.isChecked = true
                isUpdatingMasterSwitch = false
            }
            .show()
    }

    private fun setupListeners() {
        val prefs = requireContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        binding.masterAlarmCard.setOnClickListener {
            // Tapping anywhere on the card toggles the switch, so card taps and direct switch taps
            // go through the same checked-change listener.
            binding.masterSwitch.performClick()
        }
        binding.masterSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isUpdatingMasterSwitch) return@setOnCheckedChangeListener
            // Turning on takes effect at once, while turning off first asks for confirmation, so
            // only the off path can be undone.
            if (isChecked) {
                prefs.edit().putBoolean("master_alarm_enabled", true).apply()
                updateMasterToggleUI(true)
                android.widget.Toast.makeText(requireContext(), "전체 알람이 켜졌습니다.", android.widget.Toast.LENGTH_SHORT).show()
                
                lifecycleScope.launch(block = FragmentSettingsAlarmSetupListenersMasterSwitchOnClosure(this))
            } else {
                showMasterAlarmOffConfirmationDialog()
            }
        }

        // A new alarm starts at 07:00 with shift "주간", no existing alarm and isNew = true, which
        // also resets the sound to the default and may raise the alarm volume in showEditDialog.
        binding.btnAddCustomAlarm.setOnClickListener { showEditDialog("새 알람 추가", "07:00", "주간", null, true) }
        binding.btnTestAlarm.setOnClickListener { scheduleTestAlarm(requireContext()) }
    }

    private fun refreshUI() {
        val container = binding.alarmListContainer
        // The list is rebuilt from scratch on each call; row and header views are never reused
        // between refreshes.
        container.removeAllViews()

        // With no alarms a single centred hint is shown instead of group headers; refreshAlarmList
        // normally seeds defaults before this is reached.
        if (customAlarms.isEmpty()) {
            val emptyTxt = TextView(requireContext()).apply {
                text = "등록된 알람이 없습니다.\n아래 [새 알람 추가] 버튼을 눌러 추가해보세요."
                textSize = 14f
                setTextColor(ContextCompat.getColor(context, com.example.shiftalarm.R.color.text_tertiary))
                gravity = android.view.Gravity.CENTER
                setPadding(0, 40f.dpToPx(), 0, 40f.dpToPx())
            }
            container.addView(emptyTxt)
            return
        }

        // The short and long forms of each swap shift share one group, and any type not listed
        // falls into "기타". For example, alarms typed "야맞" and "야간 맞교대" both appear under "야간 맞교대".
        val groupedAlarms = customAlarms.groupBy {
            when (it.shiftType) {
                "주간" -> "주간"
                "석간" -> "석간"
                "야간" -> "야간"
                "주맞", "주간 맞교대" -> "주간 맞교대"
                "야맞", "야간 맞교대" -> "야간 맞교대"
                else -> "기타"
            }
        }

        // Sections are always drawn in this fixed order whatever order the repository returns; a
        // group with no alarms is skipped and gets no header.
        val sortOrder = listOf("주간", "석간", "야간", "주간 맞교대", "야간 맞교대", "기타")

        for (groupName in sortOrder) {
            val items = groupedAlarms[groupName] ?: continue
            if (items.isEmpty()) continue

            val headerView = layoutInflater.inflate(com.example.shiftalarm.R.layout.item_alarm_group_header, container, false)
            val tvGroupName = headerView.findViewById<TextView>(com.example.shiftalarm.R.id.tvGroupName)
            val tvAlarmCount = headerView.findViewById<TextView>(com.example.shiftalarm.R.id.tvAlarmCount)
            val groupSwitch = headerView.findViewById<com.google.android.material.materialswitch.MaterialSwitch>(com.example.shiftalarm.R.id.groupSwitch)
            val ivExpand = headerView.findViewById<ImageView>(com.example.shiftalarm.R.id.ivExpand)

            tvGroupName.text = "$groupName 알람"
            tvAlarmCount.text = "${items.size}개 알람"

            // The group switch is on only when every alarm in the group is on. With 2 of 3 enabled
            // it shows off, and tapping it passes isChecked = true for all three.
            val allEnabled = items.all { it.isEnabled }
            groupSwitch.isChecked = allEnabled

            // Set initial expansion state
            val isCollapsed = collapsedGroups.contains(groupName)
            // A rotation of 45 degrees marks an expanded group and 0 a collapsed one; the header
            // click animates between the same two values.
            ivExpand.rotation = if (isCollapsed) 0f else 45f

            // The listener is attached after isChecked has been set, so that initial assignment
            // does not launch the group update.
            groupSwitch.setOnCheckedChangeListener { _, isChecked ->
                lifecycleScope.launch(block = FragmentSettingsAlarmRefreshUIGroupSwitchClosure(items, isChecked, this))
            }

            val childContainer = LinearLayout(requireContext()).apply {
                orientation = LinearLayout.VERTICAL
                visibility = if (isCollapsed) View.GONE else View.VISIBLE
            }

            headerView.setOnClickListener {
                // The state is read from collapsedGroups at click time rather than captured at
                // build time, so repeated taps keep toggling correctly without a rebuild.
                val isCurrentlyCollapsed = collapsedGroups.contains(groupName)
                
                val transition = android.transition.AutoTransition().apply {
                    duration = 250L
                    interpolator = android.view.animation.AccelerateDecelerateInterpolator()
                }
                // Starting a delayed transition on the whole list container before changing
                // visibility animates the rows below as they move.
                android.transition.TransitionManager.beginDelayedTransition(container, transition)
                
                val targetRotation = if (isCurrentlyCollapsed) 45f else 0f
                ivExpand.animate()
                    .rotation(targetRotation)
                    .setDuration(250)
                    .setInterpolator(androidx.core.view.animation.PathInterpolatorCompat.create(0.22f, 1f, 0.36f, 1f))
                    .start()
                
                if (isCurrentlyCollapsed) {
                    collapsedGroups.remove(groupName)
                    childContainer.visibility = View.VISIBLE
                } else {
                    collapsedGroups.add(groupName)
                    childContainer.visibility = View.GONE
                }
            }


            // The header is added before its child container, so each group's rows sit directly
            // beneath their header.
            container.addView(headerView)

            items.forEach { alarm ->
                val rowView = createAlarmRow(alarm.shiftType, alarm.time, alarm.isEnabled, true, alarm.snoozeInterval, alarm.snoozeRepeat, alarm.soundUri) { isToggleClick, isLongClick ->
                    if (isToggleClick) {
                        lifecycleScope.launch(block = FragmentSettingsAlarmRefreshUIItemSwitchClosure(alarm, this))
                    } else {
                        showEditDialog("사용자 알람", alarm.time, alarm.shiftType, alarm, false)
                    }
                }
                childContainer.addView(rowView)
            }

            container.addView(childContainer)
        }
    }

    /**
     * Builds one alarm row. onAction receives (isToggleClick, isLongClick): (true, false) from the
     * switch area, (false, false) from a tap on the row body and (false, true) from a long press
     * on it.
     */
    private fun createAlarmRow(shiftName: String, time: String, isEnabled: Boolean, isCustom: Boolean, snoozeMin: Int, snoozeRepeat: Int, soundUri: String?, onAction: (Boolean, Boolean) -> Unit): View {
        val view = layoutInflater.inflate(com.example.shiftalarm.R.layout.item_alarm_unified, binding.alarmListContainer, false)
        view.isFocusable = true
        
        val shiftIndicator = view.findViewById<TextView>(com.example.shiftalarm.R.id.shiftIndicator)
        val tvTime = view.findViewById<TextView>(com.example.shiftalarm.R.id.tvTime)
        val tvAmPm = view.findViewById<TextView>(com.example.shiftalarm.R.id.tvAmPm)
        val tvSummary = view.findViewById<TextView>(com.example.shiftalarm.R.id.tvSummary)
        val alarmSwitch = view.findViewById<com.google.android.material.materialswitch.MaterialSwitch>(com.example.shiftalarm.R.id.alarmSwitch)
        val layoutAlarmSwitch = view.findViewById<View>(com.example.shiftalarm.R.id.layoutAlarmSwitch)

        // Only exact names map to a short label; anything else shows its first character. A stored
        // "주맞" is not listed, so it shows "주" and takes the gray colour below.
        val shortShift = when(shiftName) {
            "주간" -> "주"
            "석간" -> "석"
            "야간" -> "야"
            "주간 맞교대" -> "주맞"
            "야간 맞교대" -> "야맞"
            "기타" -> "기타"
            else -> shiftName.take(1)
        }
        shiftIndicator.text = shortShift
        
        val colorRes = when(shiftName) {
            "주간" -> com.example.shiftalarm.R.color.shift_lemon
            "석간" -> com.example.shiftalarm.R.color.shift_seok
            "야간" -> com.example.shiftalarm.R.color.shift_ya
            "주간 맞교대" -> com.example.shiftalarm.R.color.shift_jumat
            "야간 맞교대" -> com.example.shiftalarm.R.color.shift_yamat
            "기타" -> com.example.shiftalarm.R.color.shift_gray
            else -> com.example.shiftalarm.R.color.shift_gray
        }
        val c = ContextCompat.getColor(requireContext(), colorRes)
        (ContextCompat.getDrawable(requireContext(), com.example.shiftalarm.R.drawable.bg_shift_stroke_v4) as android.graphics.drawable.GradientDrawable).apply { 
            mutate(); setStroke(2.5f.dpToPx(), c); shiftIndicator.background = this 
        }
        shiftIndicator.setTextColor(c)

        try {
            val parts = time.split(":")
            val hour = parts[0].toInt()
            val minute = parts[1].toInt()
            // Converts to a 12-hour clock: "15:30" gives 3, shown as "03:30 오후"; "00:05" gives 12,
            // shown as "12:05 오전"; and "12:00" gives 12 with "오후" because 12 is not below 12.
            val displayHour = if (hour % 12 == 0) 12 else hour % 12
            tvTime.text = String.format("%02d:%02d", displayHour, minute)
            tvAmPm.text = if (hour < 12) "오전" else "오후"

            if (!isEnabled) {
                tvTime.setTextColor(ContextCompat.getColor(requireContext(), com.example.shiftalarm.R.color.text_tertiary))
                tvAmPm.setTextColor(ContextCompat.getColor(requireContext(), com.example.shiftalarm.R.color.text_tertiary))
                tvSummary.setTextColor(ContextCompat.getColor(requireContext(), com.example.shiftalarm.R.color.text_tertiary))
                shiftIndicator.alpha = 0.4f
            } else {
                tvTime.setTextColor(ContextCompat.getColor(requireContext(), com.example.shiftalarm.R.color.text_primary))
                tvAmPm.setTextColor(ContextCompat.getColor(requireContext(), com.example.shiftalarm.R.color.text_secondary))
                tvSummary.setTextColor(ContextCompat.getColor(requireContext(), com.example.shiftalarm.R.color.primary))
                shiftIndicator.alpha = 1.0f
            }
        } catch (e: Exception) { tvTime.text = time }
        
        val tvSoundName = view.findViewById<TextView>(com.example.shiftalarm.R.id.tvSoundName)
        val soundTitle = getSoundTitle(requireContext(), soundUri)
        // 99 is the repeat value the edit dialog stores for its repeat-forever option, shown here
        // as "계속". For example, 5 and 3 give "5분 간격, 3회".
        val repeatText = if (snoozeRepeat == 99) "계속" else "${snoozeRepeat}회"
        tvSummary.text = "${snoozeMin}분 간격, $repeatText"
        tvSoundName.text = soundTitle

        view.findViewById<View>(com.example.shiftalarm.R.id.rowContents).apply {
            setOnClickListener { onAction(false, false) }
            setOnLongClickListener { onAction(false, true); true }
        }
        // The switch only shows state; taps are caught by layoutAlarmSwitch, so toggling goes
        // through onAction rather than a checked-change listener.
        alarmSwitch.isChecked = isEnabled
        layoutAlarmSwitch.setOnClickListener { onAction(true, false) }
        return view
    }

    /**
     * Tries the system alarm URI, then the default alarm, notification and ringtone sounds in
     * turn, and returns an empty string only when all of them are null.
     */
    private fun getDefaultAlarmUri(context: Context): String {
        val systemAlarmUri = android.provider.Settings.System.DEFAULT_ALARM_ALERT_URI
        if (systemAlarmUri != null) {
            android.util.Log.d("ShiftAlarm", "시스템 기본 알람음 URI: $systemAlarmUri")
            return systemAlarmUri.toString()
        }
        val finalUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
        if (finalUri != null) {
            android.util.Log.d("ShiftAlarm", "Fallback 알람음 URI: $finalUri")
            return finalUri.toString()
        }
        val notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        if (notificationUri != null) {
            android.util.Log.w("ShiftAlarm", "알람음 없음, 알림음 사용: $notificationUri")
            return notificationUri.toString()
        }
        val ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
        if (ringtoneUri != null) {
            android.util.Log.w("ShiftAlarm", "알림음 없음, 벨소리 사용: $ringtoneUri")
            return ringtoneUri.toString()
        }
        android.util.Log.e("ShiftAlarm", "어떤 기본 소리도 찾을 수 없음")
        return ""
    }

    /**
     * title is not read; the heading text is chosen from isNew and shiftType further down.
     */
    private fun showEditDialog(title: String, currentTime: String, shiftType: String, existingAlarm: CustomAlarm?, isNew: Boolean) {
        val dialogView = layoutInflater.inflate(com.example.shiftalarm.R.layout.dialog_alarm_edit_spinner, null)
        // The full-screen theme, together with the transparent window background and MATCH_PARENT
        // layout below, lets the inflated layout draw the entire screen.
        val dialog = AlertDialog.Builder(requireContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen).setView(dialogView).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        
        val timePicker = dialogView.findViewById<android.widget.TimePicker>(com.example.shiftalarm.R.id.timePicker)
        // The sound label is kept on the fragment so onActivityResult can update it after the
        // ringtone picker returns; it is cleared again on dismiss.
        val tvSoundName = dialogView.findViewById<TextView>(com.example.shiftalarm.R.id.tvSoundName).apply { tvSoundNameReference = this }
        val btnSelectSound = dialogView.findViewById<View>(com.example.shiftalarm.R.id.btnSelectSound)
        val btnDelete = dialogView.findViewById<Button>(com.example.shiftalarm.R.id.btnDelete)
        val btnCancel = dialogView.findViewById<View>(com.example.shiftalarm.R.id.btnCancel)
        val btnSave = dialogView.findViewById<View>(com.example.shiftalarm.R.id.btnSave)
        
        // AtomicReference gives the separately constructed click-listener and save classes a
        // shared holder they can update, so a chip tap is seen by the save handler.
        val selectedSnoozeMin = AtomicReference<Int?>(existingAlarm?.snoozeInterval ?: 5)
        val selectedSnoozeRepeat = AtomicReference<Int?>(existingAlarm?.snoozeRepeat ?: 3)
        var currentSoundUri: String? = existingAlarm?.soundUri
        // Stored values of null, empty or the literal text "null" are treated as having no sound,
        // and are replaced by the default sound below.
        val isExistingUriEmpty = currentSoundUri.isNullOrEmpty() || currentSoundUri == "null"
        
        if (isNew || isExistingUriEmpty) {
            currentSoundUri = getDefaultAlarmUri(requireContext())
            android.util.Log.d("ShiftAlarm", "기본 알람음 설정: $currentSoundUri (isNew=$isNew, isExistingUriEmpty=$isExistingUriEmpty)")
        }
        // Written to the fragment field because the ringtone picker result arrives in
        // onActivityResult, outside this method, and the save step reads the current choice from
        // there.
        currentDialogSoundUri = currentSoundUri
        
        // Covers getDefaultAlarmUri having returned an empty string; it is called once more and
        // that result is used as is.
        if (currentSoundUri.isNullOrEmpty()) {
            currentDialogSoundUri = getDefaultAlarmUri(requireContext())
            android.util.Log.w("ShiftAlarm", "soundUri가 비어있어 기본값으로 재설정: $currentDialogSoundUri")
        }
        
        try {
            val audioManager = requireContext().getSystemService(Context.AUDIO_SERVICE) as android.media.AudioManager
            val maxVolume = audioManager.getStreamMaxVolume(android.media.AudioManager.STREAM_ALARM)
            val currentVolume = audioManager.getStreamVolume(android.media.AudioManager.STREAM_ALARM)
            // Opening the dialog for a new alarm, or any time the alarm stream is muted, sets the
            // device's alarm volume to its maximum. Any exception is logged, and the dialog still
            // opens.
            if (isNew || currentVolume == 0) {
                audioManager.setStreamVolume(android.media.AudioManager.STREAM_ALARM, maxVolume, 0)
                android.util.Log.d("ShiftAlarm", "알람 스트림 볼륨 최대치($maxVolume)로 초기화 완료")
            }
        } catch (e: Exception) {
            android.util.Log.w("ShiftAlarm", "알람 볼륨 설정 실패", e)
        }
        
        updateSoundName(tvSoundName, this, currentDialogSoundUri)
        val snooze5 = dialogView.findViewById<TextView>(com.example.shiftalarm.R.id.snooze5); val snooze10 = dialogView.findViewById<TextView>(com.example.shiftalarm.R.id.snooze10); val snooze15 = dialogView.findViewById<TextView>(com.example.shiftalarm.R.id.snooze15); val snooze30 = dialogView.findViewById<TextView>(com.example.shiftalarm.R.id.snooze30)
        val snoozeOptions = listOf(snooze5, snooze10, snooze15, snooze30); val snoozeValues = listOf(5, 10, 15, 30)
        // A chip counts as selected when its value equals the holder's current value; a stored
        // interval not among 5, 10, 15 or 30 leaves every chip unselected.
        fun updateSnoozeUI() { snoozeOptions.forEachIndexed { index, tv -> val isSelected = snoozeValues[index] == selectedSnoozeMin.get(); tv.setBackgroundResource(if (isSelected) com.example.shiftalarm.R.drawable.bg_pill_rect_selected else com.example.shiftalarm.R.drawable.bg_pill_rect_unselected); tv.setTextColor(ContextCompat.getColor(requireContext(), if (isSelected) com.example.shiftalarm.R.color.white else com.example.shiftalarm.R.color.text_secondary)) } }
        updateSnoozeUI()
        snoozeOptions.forEachIndexed { index, textView -> textView.setOnClickListener(FragmentSettingsAlarmSnoozeOptionClickListener(selectedSnoozeMin, snoozeOptions, index, snoozeValues, this)) }

        val repeat3 = dialogView.findViewById<TextView>(com.example.shiftalarm.R.id.repeat3); val repeat5 = dialogView.findViewById<TextView>(com.example.shiftalarm.R.id.repeat5); val repeatForever = dialogView.findViewById<TextView>(com.example.shiftalarm.R.id.repeatForever)
        val repeatOptions = listOf(repeat3, repeat5, repeatForever); val repeatValues = listOf(3, 5, 99)
        fun updateRepeatUI() { repeatOptions.forEachIndexed { index, tv -> val isSelected = repeatValues[index] == selectedSnoozeRepeat.get(); tv.setBackgroundResource(if (isSelected) com.example.shiftalarm.R.drawable.bg_pill_rect_selected else com.example.shiftalarm.R.drawable.bg_pill_rect_unselected); tv.setTextColor(ContextCompat.getColor(requireContext(), if (isSelected) com.example.shiftalarm.R.color.white else com.example.shiftalarm.R.color.text_secondary)) } }
        updateRepeatUI()
        repeatOptions.forEachIndexed { index, textView -> textView.setOnClickListener(FragmentSettingsAlarmRepeatOptionClickListener(selectedSnoozeRepeat, repeatOptions, index, repeatValues, this)) }

        // A plain local rather than an AtomicReference, because only the closures in this method
        // change it; the save handler gets its value at the moment Save is tapped.
        var selectedPreAlarmMin = existingAlarm?.preAlarmMinutes ?: 15 // 기본값: 15분 전
        val etAlarmLabel = dialogView.findViewById<android.widget.EditText>(com.example.shiftalarm.R.id.etAlarmLabel).apply { setText(existingAlarm?.label) }
        val preOff = dialogView.findViewById<TextView>(com.example.shiftalarm.R.id.preAlarmOff)
        val pre5 = dialogView.findViewById<TextView>(com.example.shiftalarm.R.id.preAlarm5)
        val pre10 = dialogView.findViewById<TextView>(com.example.shiftalarm.R.id.preAlarm10)
        val pre15 = dialogView.findViewById<TextView>(com.example.shiftalarm.R.id.preAlarm15)
        val pre30 = dialogView.findViewById<TextView>(com.example.shiftalarm.R.id.preAlarm30)
        val preOptions = listOf(preOff, pre5, pre10, pre15, pre30)
        // 0 is the value behind the off chip, and the other values are minutes before the alarm,
        // e.g. 15 for the default.
        val preValues = listOf(0, 5, 10, 15, 30)

        fun updatePreAlarmUI() {
            preOptions.forEachIndexed { index, tv ->
                val isSelected = preValues[index] == selectedPreAlarmMin
                tv.setBackgroundResource(if (isSelected) com.example.shiftalarm.R.drawable.bg_pill_rect_selected else com.example.shiftalarm.R.drawable.bg_pill_rect_unselected)
                tv.setTextColor(ContextCompat.getColor(requireContext(), if (isSelected) com.example.shiftalarm.R.color.white else com.example.shiftalarm.R.color.text_secondary))
            }
        }
        updatePreAlarmUI()
        preOptions.forEachIndexed { index, tv ->
            tv.setOnClickListener {
                selectedPreAlarmMin = preValues[index]
                updatePreAlarmUI()
            }
        }

        val shiftGrid = dialogView.findViewById<View>(com.example.shiftalarm.R.id.cardShiftSelector)
        
        // Both short and long shift names become the long form used by shiftValues, and anything
        // unknown becomes "기타", so exactly one shift chip starts selected.
        val selectedShiftType = AtomicReference<String?>(when(shiftType) {
            "주", "주간" -> "주간"
            "석", "석간" -> "석간"
            "야", "야간" -> "야간"
            "주맞", "주간 맞교대" -> "주간 맞교대"
            "야맞", "야간 맞교대" -> "야간 맞교대"
            "기타" -> "기타"
            else -> "기타"
        })
        shiftGrid.visibility = View.VISIBLE
        
        val shiftViews = listOf(
            dialogView.findViewById<TextView>(com.example.shiftalarm.R.id.btnShiftJu),
            dialogView.findViewById<TextView>(com.example.shiftalarm.R.id.btnShiftSeok),
            dialogView.findViewById<TextView>(com.example.shiftalarm.R.id.btnShiftYa),
            dialogView.findViewById<TextView>(com.example.shiftalarm.R.id.btnShiftJuMat),
            dialogView.findViewById<TextView>(com.example.shiftalarm.R.id.btnShiftYaMat),
            dialogView.findViewById<TextView>(com.example.shiftalarm.R.id.btnShiftEtc)
        )
        val shiftValues = listOf("주간", "석간", "야간", "주간 맞교대", "야간 맞교대", "기타")

        fun updateShiftUI() {
            shiftViews.forEachIndexed { index, view ->
                val isSelected = shiftValues[index] == selectedShiftType.get()
                val colorRes = when(shiftValues[index]) {
                    "주간" -> com.example.shiftalarm.R.color.shift_lemon
                    "석간" -> com.example.shiftalarm.R.color.shift_seok
                    "야간" -> com.example.shiftalarm.R.color.shift_ya
                    "주간 맞교대" -> com.example.shiftalarm.R.color.shift_jumat
                    "야간 맞교대" -> com.example.shiftalarm.R.color.shift_yamat
                    else -> com.example.shiftalarm.R.color.shift_gray
                }
                val color = ContextCompat.getColor(requireContext(), colorRes)

                if (isSelected) {
                    val bg = (ContextCompat.getDrawable(requireContext(), com.example.shiftalarm.R.drawable.bg_shift_circle_v4) as android.graphics.drawable.GradientDrawable).apply { mutate(); setColor(color) }
                    view.background = bg
                    // Only the selected "야간" chip uses white text; every other selected chip uses
                    // black text on its filled colour.
                    val textColor = if (shiftValues[index] == "야간") com.example.shiftalarm.R.color.white else com.example.shiftalarm.R.color.black
                    view.setTextColor(ContextCompat.getColor(requireContext(), textColor))
                } else {
                    // Unselected chips get a mutated outline in the shift colour, so each chip's
                    // stroke is set independently.
                    val bg = (ContextCompat.getDrawable(requireContext(), com.example.shiftalarm.R.drawable.bg_shift_stroke_v4) as android.graphics.drawable.GradientDrawable).apply { mutate(); setStroke(1.5f.dpToPx(), color) }
                    view.background = bg
                    view.setTextColor(color)
                }
            }
        }
        updateShiftUI()
        shiftViews.forEachIndexed { index, view ->
            view.setOnClickListener(FragmentSettingsAlarmShiftOptionClickListener(selectedShiftType, shiftViews, index, shiftValues, this))
        }
        // Replaced each time a dialog opens, so the companion click handlers redraw the snooze,
        // repeat and shift chips of the most recently opened dialog. The pre-alarm chips are
        // redrawn by their own listeners instead.
        refreshDialogOptions = { updateSnoozeUI(); updateRepeatUI(); updateShiftUI() }

        // Editing shows the raw shiftType passed in, e.g. "주맞 알람 수정", not the normalized
        // selection.
        dialogView.findViewById<TextView>(com.example.shiftalarm.R.id.dialogTitle).text = if(isNew) "새 알람 추가" else "$shiftType 알람 수정"
        
        timePicker.setIs24HourView(false)
        // Expects "HH:mm"; "07:00" sets hour 7 and minute 0 on the picker, which displays them in
        // 12-hour mode.
        val parts = currentTime.split(":"); timePicker.hour = parts[0].toInt(); timePicker.minute = parts[1].toInt()
        
        btnSelectSound.setOnClickListener {
            val existingUri = currentDialogSoundUri
            val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER).apply {
                putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM)
                putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, if (existingUri != null) Uri.parse(existingUri) else null)
                // The silent option is hidden, so a successful pick always carries a real ringtone
                // URI.
                putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false)
            }; startActivityForResult(intent, 100)
        }
        // Only existing alarms get a delete button; for a new alarm existingAlarm is null and the
        // button keeps its layout visibility.
        if (!isNew) {
            btnDelete.visibility = View.VISIBLE
            btnDelete.setOnClickListener {
                lifecycleScope.launch(block = FragmentSettingsAlarmShowEditDialogDeleteClosure(existingAlarm, this, dialog))
            }
        }
        btnCancel.setOnClickListener { dialog.dismiss() }
        btnSave.setOnClickListener {
            // Zero-pads the picker values, so 7:05 is saved as "07:05", the same format the row
            // parser and this dialog expect.
            val newTime = String.format("%02d:%02d", timePicker.hour, timePicker.minute)
            
            lifecycleScope.launch(block = FragmentSettingsAlarmShowEditDialogSaveClosure(isNew, newTime, selectedShiftType, this, selectedSnoozeMin, selectedSnoozeRepeat, existingAlarm, dialog,
                selectedPreAlarmMin, etAlarmLabel.text.toString().trim().ifEmpty { null }))
        }
        // Clearing the reference on dismiss means a late picker result updates
        // currentDialogSoundUri without writing into a closed dialog's view.
        dialog.setOnDismissListener { tvSoundNameReference = null }
        dialog.show()
    }

    private fun updateSoundName(tv: TextView, fragment: FragmentSettingsAlarm, uriStr: String?) {
        // Follows the same empty/"null" rule as showEditDialog, so a missing URI is labelled as
        // the default sound.
        if (uriStr.isNullOrEmpty() || uriStr == "null") {
            tv.text = "기본 알람음"
        } else {
            try {
                val ringtone = RingtoneManager.getRingtone(fragment.requireContext(), Uri.parse(uriStr))
                // getTitle is reached only if getRingtone returned non-null; a null ringtone or
                // any exception falls back to "알람음".
                tv.text = ringtone?.getTitle(fragment.requireContext()) ?: "알람음"
            } catch (e: Exception) {
                tv.text = "알람음"
            }
        }
    }

    /**
     * Holds the sound choice for whichever edit dialog is open, and is set when the dialog opens
     * and when the picker returns.
     */
    internal var currentDialogSoundUri: String? = null
    // 열린 알람 대화상자의 옵션 칩 표시를 다시 그립니다.
    internal var refreshDialogOptions: () -> Unit = {}
    private var tvSoundNameReference: TextView? = null
    /**
     * Truncates toward zero after scaling, e.g. 2.5 dp at density 3.0 gives 7.5, stored as 7 px.
     */
    private fun Float.dpToPx(): Int = (this * resources.displayMetrics.density).toInt()

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker leaves the previous sound choice and label unchanged.
        if (resultCode == Activity.RESULT_OK) {
            val uri = data?.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
            if (uri != null) {
                currentDialogSoundUri = uri.toString()
                try {
                    val ringtone = RingtoneManager.getRingtone(requireContext(), uri)
                    // Updates the open dialog's label only; if it has been dismissed the reference
                    // is null and only the URI field changes.
                    tvSoundNameReference?.text = ringtone.getTitle(requireContext())
                } catch (e: Exception) {
                    tvSoundNameReference?.text = "사용자 지정음"
                }
            }
        }
    }

    private fun getSoundTitle(context: Context, uriStr: String?): String {
        // Stored titles are returned without checking them again, including a fallback title
        // stored after a failed lookup.
        if (soundTitleCache.containsKey(uriStr)) return soundTitleCache[uriStr]!!
        
        var title = "알람음"
        if (!uriStr.isNullOrEmpty() && uriStr != "null") {
            try {
                val ringtone = RingtoneManager.getRingtone(context, Uri.parse(uriStr))
                title = ringtone?.getTitle(context) ?: "알람음"
            } catch (e: Exception) {}
        } else {
            title = "기본 알람음"
        }
        soundTitleCache[uriStr] = title
        return title
    }

    companion object {
        // 대화상자의 옵션 칩(근무/다시 울림 간격/반복 횟수)을 눌렀을 때: 값을 고르고 칩 표시를 갱신
        fun handleShiftOptionClick(selected: AtomicReference<String?>, options: List<*>, position: Int, values: List<*>, fragment: FragmentSettingsAlarm, v: View?) {
            // Stores the chosen value and then redraws every chip group of the open dialog, so the
            // previous selection loses its highlight.
            selected.set(values[position] as String?)
            fragment.refreshDialogOptions()
        }

        fun handleSnoozeOptionClick(selected: AtomicReference<Int?>, options: List<*>, position: Int, values: List<*>, fragment: FragmentSettingsAlarm, v: View?) {
            selected.set(values[position] as Int?)
            fragment.refreshDialogOptions()
        }

        /**
         * Repeat counts and snooze intervals are both Int choices in the same kind of holder, so
         * the repeat handler reuses the snooze logic unchanged.
         */
        fun handleRepeatOptionClick(selected: AtomicReference<Int?>, options: List<*>, position: Int, values: List<*>, fragment: FragmentSettingsAlarm, v: View?) =
            handleSnoozeOptionClick(selected, options, position, values, fragment, v)
    }
}

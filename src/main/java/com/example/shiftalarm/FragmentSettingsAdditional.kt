/*
 * Shows the additional settings screen and keeps its choices in the ShiftAlarmPrefs shared
 * preferences. onViewCreated calls loadSettings and then setupListeners: the first fills the theme
 * spinner, tide switch and version label from stored values, and the second wires every control.
 * Backup and restore use system document pickers registered as activity-result launchers, which
 * hand the chosen URI to BackupManager along with the database's shift DAO. Reset and share
 * actions run their work as coroutine blocks on the fragment's lifecycleScope, and the reset
 * actions run only after the user confirms a dialog.
 */
package com.example.shiftalarm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.example.shiftalarm.databinding.FragmentSettingsAdditionalBinding
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FragmentSettingsAdditional : Fragment() {

    private var _binding: FragmentSettingsAdditionalBinding? = null
    /**
     * Non-null view accessor that works only between onCreateView and onDestroyView, because
     * _binding is null outside that window and the !! throws.
     */
    private val binding get() = _binding!!
    /**
     * Shared by loadSettings and setupListeners so both read and write one preference store.
     */
    private val PREFS_NAME = "ShiftAlarmPrefs"

    // 사용자가 스피너를 직접 조작했는지 여부
    private var isUserInteraction = false

    // 백업 런처
    private val backupLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument("application/json")
    ) { uri ->
        uri?.let {
            // A cancelled picker yields a null URI, which the let above skips, so no coroutine
            // starts. lifecycleScope runs on the main dispatcher by default, so the Toast below
            // can be shown straight from the coroutine.
            lifecycleScope.launch {
                try {
                    val db = AppDatabase.getDatabase(requireContext())
                    BackupManager.backupData(requireContext(), it, db.shiftDao())
                    Toast.makeText(requireContext(), "백업이 완료되었습니다.", Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    // Any exception from backupData lands here and is only reported as a long
                    // toast.
                    Toast.makeText(requireContext(), "백업 실패: ${e.message}", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    // 복구 런처
    private val restoreLauncher = registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri ->
        uri?.let {
            lifecycleScope.launch {
                try {
                    val db = AppDatabase.getDatabase(requireContext())
                    // Restore has to finish before the dialog appears; if it throws, the catch
                    // below shows a toast and neither the dialog nor the screen refresh happens.
                    BackupManager.restoreData(requireContext(), it, db.shiftDao())

                    // The dialog cannot be dismissed by back or by tapping outside, so its only
                    // exit is the restart button.
                    AlertDialog.Builder(requireContext())
                        .setTitle("복구 완료")
                        .setMessage("데이터 복구가 완료되었습니다. 변경사항을 적용하기 위해 앱을 재시작해야 합니다.")
                        .setPositiveButton("앱 재시작") { _, _ ->
                            // 앱 재시작 로직
                            val context = requireContext()
                            val packageManager = context.packageManager
                            // Relaunches the app's own launcher activity with CLEAR_TOP and
                            // NEW_TASK, then finishes the host activity so the screen built from
                            // pre-restore state is dropped.
                            val intent = packageManager.getLaunchIntentForPackage(context.packageName)
                            intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                            requireActivity().finish()
                        }
                        .setCancelable(false)
                        .show()

                    // Runs as soon as show() returns, without waiting for the button, so the
                    // screen behind the dialog already shows the restored preferences.
                    loadSettings() // 화면 데이터 즉시 갱신
                } catch (e: Exception) {
                    Toast.makeText(requireContext(), "복구 실패: ${e.message}", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSettingsAdditionalBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadSettings()
        setupListeners()
    }

    /**
     * Internal so other code in the module can refresh the screen; each call builds a new spinner
     * adapter and re-reads every stored value.
     */
    internal fun loadSettings() {
        val prefs = requireContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        // 테마 스피너 설정
        val themeArray = resources.getStringArray(R.array.theme_array)
        val themeAdapter = ArrayAdapter(requireContext(), R.layout.spinner_item_oneui, themeArray)
        themeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_oneui)
        binding.themeSpinner.adapter = themeAdapter

        // Stored mode maps to spinner position: MODE_NIGHT_NO is 1, MODE_NIGHT_YES is 2, and
        // follow-system or any other value is 0. The order of theme_array must match this, and the
        // selection listener uses the inverse mapping.
        val currentMode = prefs.getInt("theme_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        val pos = when (currentMode) {
            AppCompatDelegate.MODE_NIGHT_NO -> 1
            AppCompatDelegate.MODE_NIGHT_YES -> 2
            else -> 0
        }
        // A programmatic selection can reach onItemSelected, which ignores it until the spinner
        // has been touched.
        binding.themeSpinner.setSelection(pos)

        // 조석 스위치 설정
        binding.switchTide.isChecked = prefs.getBoolean("show_tide", false)

        loadAppVersion()
    }

    private fun setupListeners() {
        val prefs = requireContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        // 스피너 터치 시 상호작용 플래그 설정
        binding.themeSpinner.setOnTouchListener { _, _ ->
            isUserInteraction = true
            // Returning false leaves the touch unconsumed so the spinner still opens; once set,
            // the flag stays true for the life of the fragment.
            false
        }

        // 테마 변경 리스너
        binding.themeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (!isUserInteraction) return // 초기화 시에는 무시

                val newMode = when (position) {
                    1 -> AppCompatDelegate.MODE_NIGHT_NO
                    2 -> AppCompatDelegate.MODE_NIGHT_YES
                    else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                }

                // Writes and applies only on a real change: position 2 gives MODE_NIGHT_YES, and
                // if that value is already stored nothing happens. The night mode is set only when
                // it differs from the current default.
                if (prefs.getInt("theme_mode", -1) != newMode) {
                    prefs.edit().putInt("theme_mode", newMode).apply()
                    if (AppCompatDelegate.getDefaultNightMode() != newMode) {
                        AppCompatDelegate.setDefaultNightMode(newMode)
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Saves on every toggle; a later loadSettings call that changes isChecked also passes
        // through here and writes back the value it just read.
        binding.switchTide.setOnCheckedChangeListener { _, isChecked ->
            prefs.edit().putBoolean("show_tide", isChecked).apply()
        }

        // 백업/복구 버튼
        binding.btnBackup.setOnClickListener {
            // Minute-resolution stamp, so a backup at 14:05 gets a name ending in _1405.json. This
            // is only the suggested name shown in the save picker.
            val dateStr = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd_HHmm"))
            backupLauncher.launch("shiftring_backup_$dateStr.json")
        }

        binding.btnRestore.setOnClickListener {
            // The picker offers only documents of the JSON MIME type, the same type the backup
            // launcher creates.
            restoreLauncher.launch(arrayOf("application/json"))
        }

        // 매뉴얼 및 기능 버튼
        binding.btnManual.setOnClickListener {
            startActivity(Intent(requireContext(), ManualActivity::class.java))
        }
        binding.btnNotice.setOnClickListener {
            startActivity(Intent(requireContext(), NoticeActivity::class.java))
        }
        binding.btnShareApp.setOnClickListener {
            // The share work runs on Dispatchers.IO inside a closure object that is given this
            // fragment.
            lifecycleScope.launch(Dispatchers.IO, block = FragmentSettingsAdditionalSetupListenersShareAppClosure(this@FragmentSettingsAdditional))
        }

        // 초기화 버튼들
        binding.btnResetOverrides.setOnClickListener {
            // Each reset button follows the same pattern: its closure is launched only from the
            // positive button, while cancel passes a null listener and just dismisses the dialog.
            AlertDialog.Builder(requireContext())
                .setTitle("개별 근무/알람 설정 전체 삭제")
                .setMessage("달력에서 개별 변경한 모든 근무와 알람 일정이 삭제되고 기본값으로 복원됩니다. 계속하시겠습니까?")
                .setPositiveButton("삭제") { _, _ -> lifecycleScope.launch(block = FragmentSettingsAdditionalSetupListenersResetOverridesClosure(this@FragmentSettingsAdditional)) }
                .setNegativeButton("취소", null)
                .show()
        }

        binding.btnResetShifts.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitle("개별 근무 삭제")
                .setMessage("달력에서 개별 변경한 교대근무 일정만 삭제되고 기본 근무표로 복원됩니다. 계속하시겠습니까?")
                .setPositiveButton("삭제") { _, _ -> lifecycleScope.launch(block = FragmentSettingsAdditionalSetupListenersResetShiftsClosure(this@FragmentSettingsAdditional)) }
                .setNegativeButton("취소", null)
                .show()
        }

        binding.btnResetAlarms.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitle("알람 삭제")
                .setMessage("등록된 모든 사용자 지정 알람이 삭제되고 기본 알람으로 초기화됩니다. 계속하시겠습니까?")
                .setPositiveButton("삭제") { _, _ -> lifecycleScope.launch(block = FragmentSettingsAdditionalSetupListenersResetAlarmsClosure(this@FragmentSettingsAdditional)) }
                .setNegativeButton("취소", null)
                .show()
        }

        // Same confirm-then-launch pattern as the other resets, launched on lifecycleScope's
        // default dispatcher rather than IO.
        binding.btnResetAll.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitle("전체 데이터 초기화")
                .setMessage("⚠️ 주의: 메모, 연차, 개별 근무, 알람을 포함한 모든 앱 데이터가 완전히 초기화됩니다.\n\n정말 전체 데이터를 초기화하시겠습니까?")
                .setPositiveButton("전체 초기화") { _, _ -> lifecycleScope.launch(block = FragmentSettingsAdditionalSetupListenersResetAllClosure(this@FragmentSettingsAdditional)) }
                .setNegativeButton("취소", null)
                .show()
        }
    }

    private fun loadAppVersion() {
        try {
            // Reads versionName from the package manager; any exception falls back to a fixed
            // label.
            val pInfo = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
            binding.tvAppVersion.text = "버전 ${pInfo.versionName}"
        } catch (e: Exception) { binding.tvAppVersion.text = "버전 1.4.0" }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not held while the fragment instance lives
        // on; binding must not be used after this point.
        _binding = null
    }
}

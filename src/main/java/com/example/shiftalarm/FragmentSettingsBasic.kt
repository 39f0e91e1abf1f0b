/*
 * Shows the basic settings screen: a factory spinner and a team spinner backed by the
 * ShiftAlarmPrefs preferences, status rows and buttons for alarm-related system permissions, the
 * app version and an update check. When the view is created, loadSettings restores both spinners
 * from the stored keys and setupListeners wires the buttons. onResume re-reads every permission
 * status, so the labels are current after the user returns from a system settings screen. A
 * user-made spinner change writes the preference and then launches syncAllAlarms. A factory change
 * also rebuilds the team list, because the two factories have different team counts.
 */
package com.example.shiftalarm

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.example.shiftalarm.databinding.FragmentSettingsBasicBinding

import kotlinx.coroutines.launch

class FragmentSettingsBasic : Fragment() {

    /**
     * Holds the binding only between onCreateView and onDestroyView. The binding getter throws
     * outside that window, so any callback that can run after the view is destroyed must not touch
     * it.
     */
    private var _binding: FragmentSettingsBasicBinding? = null
    private val binding get() = _binding!!

    // 사용자의 터치로 인한 스피너 선택인지 구분 (자동 선택 시 토스트 방지)
    private var isUserInteraction = false

    /**
     * Every getSharedPreferences call in this fragment uses this name, so the spinner listeners
     * and updateTeamSpinner read and write the same store.
     */
    private val PREFS_NAME = "ShiftAlarmPrefs"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSettingsBasicBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Spinners report a selection after layout, not at setSelection. The stored selections
        // made in loadSettings can therefore still reach the item listeners, and only the
        // isUserInteraction guard stops them from rewriting preferences; a new view starts untouched.
        isUserInteraction = false
        loadSettings()
        setupListeners()
    }

    private fun loadSettings() {
        val prefs = requireContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        setupFactorySpinner(prefs)
        setupTeamSpinner(prefs)
        
        try {
            val pInfo = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
            val version = pInfo.versionName
            // versionName comes from the installed package, and any lookup failure falls back to
            // the Unknown label.
            binding.versionInfo.text = "Ver. $version | 제작자: 홍길동"
        } catch (e: Exception) {
            binding.versionInfo.text = "Ver. Unknown | 제작자: 홍길동"
        }

        // Android 12 (API 31) introduced the schedule-exact-alarm permission, so the row exists
        // only from that release on; updatePermissionStatuses repeats this check on every resume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            binding.btnExactAlarm.visibility = View.VISIBLE
            binding.dividerExact.visibility = View.VISIBLE
        } else {
            binding.btnExactAlarm.visibility = View.GONE
            binding.dividerExact.visibility = View.GONE
        }
    }

    private fun setupFactorySpinner(prefs: android.content.SharedPreferences) {
        val adapter = ArrayAdapter.createFromResource(
            requireContext(),
            R.array.factory_array,
            R.layout.spinner_item_oneui
        )
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_oneui)
        binding.factorySpinner.adapter = adapter

        val currentFactory = prefs.getString("selected_factory", "Jeonju")
        // Only the stored value "Nonsan" selects position 1; the "Jeonju" default, null or any
        // other string selects 0, matching the position-to-name mapping in the listener.
        val selectionIndex = if (currentFactory == "Nonsan") 1 else 0
        binding.factorySpinner.setSelection(selectionIndex)

        // Returning false leaves the touch to the spinner so its dropdown still opens. The
        // listener only raises the flag, which is shared with the team spinner and is never
        // lowered here.
        binding.factorySpinner.setOnTouchListener { _, _ ->
            isUserInteraction = true
            false
        }

        binding.factorySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (!isUserInteraction) return
                val newFactory = if (position == 1) "Nonsan" else "Jeonju"
                // A real change rewrites the preference and resyncs alarms; reselecting the
                // current factory skips both but still rebuilds the team list.
                if (newFactory != prefs.getString("selected_factory", "Jeonju")) {
                    prefs.edit().putString("selected_factory", newFactory).apply()
                    
                    // 공장 변경 시 모든 알람 재설정
                    lifecycleScope.launch {
                        // The toast follows syncAllAlarms in the same coroutine, so it appears
                        // only after the resync call returns. lifecycleScope ends the coroutine
                        // together with the fragment.
                        syncAllAlarms(requireContext())
                        Toast.makeText(requireContext(), "공장 설정이 변경되었습니다.", Toast.LENGTH_SHORT).show()
                    }
                    // The Nonsan list has three teams and the other has four, so the team adapter
                    // must be rebuilt for the new factory.
                    updateTeamSpinner(newFactory == "Nonsan")
                } else {
                    updateTeamSpinner(newFactory == "Nonsan")
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun updateTeamSpinner(isNonsan: Boolean) {
        // The position is read before the adapter is replaced. Example: team D is at position 3
        // and the user switches to Nonsan; 3 is not below 3, so A is selected and, after a touch,
        // "A" is stored. Team C at position 2 stays at 2.
        val prevSelection = binding.teamSpinner.selectedItemPosition
        val teams = if (isNonsan) arrayOf("A반", "B반", "C반") else arrayOf("A반", "B반", "C반", "D반")
        val adapter = ArrayAdapter(requireContext(), R.layout.spinner_item_oneui, teams)
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_oneui)
        binding.teamSpinner.adapter = adapter

        if (prevSelection < teams.size) {
            binding.teamSpinner.setSelection(prevSelection)
        } else {
            binding.teamSpinner.setSelection(0) // Default to A-반
            if (isUserInteraction) {
                Toast.makeText(requireContext(), "논산 회사는 D반이 없습니다. A반으로 설정됩니다.", Toast.LENGTH_SHORT).show()
                val prefs = requireContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                prefs.edit().putString("selected_team", "A").apply()
            }
        }
    }

    private fun setupTeamSpinner(prefs: android.content.SharedPreferences) {
        // The adapter is built for the stored factory first, so the team index applied below fits
        // the list length.
        val isNonsan = prefs.getString("selected_factory", "Jeonju") == "Nonsan"
        updateTeamSpinner(isNonsan)

        val currentTeam = prefs.getString("selected_team", "A")
        // Maps the stored letter to a position. "D" under Nonsan falls to 0 because that list has
        // three entries, and null or unknown letters also give 0.
        val teamIndex = when (currentTeam) {
            "B" -> 1
            "C" -> 2
            "D" -> if (isNonsan) 0 else 3
            else -> 0
        }
        binding.teamSpinner.setSelection(teamIndex)

        // Same touch flag as the factory spinner: either touch lets later selections on both
        // spinners through.
        binding.teamSpinner.setOnTouchListener { _, _ ->
            isUserInteraction = true
            false
        }

        binding.teamSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (!isUserInteraction) return
                // Positions 0 to 3 map back to A to D, the inverse of the mapping above; Nonsan's
                // three-entry list never yields 3.
                val newTeam = when(position) {
                    1 -> "B"
                    2 -> "C"
                    3 -> "D"
                    else -> "A"
                }
                // Every user-originated selection is written and resynced, even a reselection of
                // the same team, unlike the factory listener.
                prefs.edit().putString("selected_team", newTeam).apply()
                
                // Re-sync alarms for the new team
                lifecycleScope.launch {
                    syncAllAlarms(requireContext())
                    Toast.makeText(requireContext(), "${newTeam}반으로 알람이 재설정되었습니다.", Toast.LENGTH_SHORT).show()
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    override fun onResume() {
        super.onResume()
        // 자동 복귀 취소
        AlarmPermissionUtil.cancelAutoReturn()
        // Runs on every resume, including the return from each settings screen opened below, so
        // the labels show the current grant state.
        updatePermissionStatuses()
    }

    private fun updatePermissionStatuses() {
        val context = requireContext()
        
        // 1. 배터리 최적화
        val isBatteryIgnored = AlarmPermissionUtil.getBatteryOptimizationStatus(context)
        // Each status row follows the same pattern: a done label in primary when granted, or an
        // instruction in shift_red otherwise.
        binding.tvBatteryStatus.text = if (isBatteryIgnored) "[설정 완료: 절전 예외]" else "클릭하여 '제한 없음'으로 설정하세요"
        binding.tvBatteryStatus.setTextColor(ContextCompat.getColor(context, 
            if (isBatteryIgnored) R.color.primary else R.color.shift_red))

        // 2. 정밀 알람 (Android 12+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val canScheduleExact = AlarmPermissionUtil.getExactAlarmStatus(context)
            binding.tvExactStatus.text = if (canScheduleExact) "[설정 완료: 정밀 알람]" else "필수: 클릭하여 권한을 허용하세요"
            binding.tvExactStatus.setTextColor(ContextCompat.getColor(context, 
                if (canScheduleExact) R.color.primary else R.color.shift_red))
        } else {
            binding.btnExactAlarm.visibility = View.GONE
            binding.dividerExact.visibility = View.GONE
        }

        // 3. 다른 앱 위에 그리기 버튼 숨김
        binding.btnOverlayPermission.visibility = View.GONE

        // 4. 전체 화면 알림 (Android 14+)
        if (Build.VERSION.SDK_INT >= 34) {
            // API 34 is Android 14, the release the label names; below it the button is hidden
            // entirely.
            val fsiAllowed = AlarmPermissionUtil.getFullScreenIntentStatus(context)
            binding.tvFullScreenStatus.text = if (fsiAllowed) "[설정 완료: 전체화면]" else "필수: 안드로이드 14 이상 필수 설정"
            binding.tvFullScreenStatus.setTextColor(ContextCompat.getColor(context, 
                if (fsiAllowed) R.color.primary else R.color.shift_red))
            binding.btnFullScreenIntent.visibility = View.VISIBLE
        } else {
            binding.btnFullScreenIntent.visibility = View.GONE
        }
    }

    private fun setupListeners() {
        requireContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        // 1. 배터리 최적화 설정 클릭 리스너 설정
        binding.btnBatteryOptimize.setOnClickListener {
            // The status is captured before the settings screen opens, so watching starts only
            // when the permission was missing. The lambda re-reads the live status for
            // AlarmPermissionUtil.
            val wasIgnored = AlarmPermissionUtil.getBatteryOptimizationStatus(requireContext())
            AlarmPermissionUtil.requestBatteryOptimization(requireActivity())
            
            if (!wasIgnored) {
                AlarmPermissionUtil.monitorAndAutoReturn(requireActivity()) {
                    AlarmPermissionUtil.getBatteryOptimizationStatus(requireContext())
                }
            }
        }

        // 3. 정밀 알람 권한 클릭 리스너 설정
        binding.btnExactAlarm.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val wasAllowed = AlarmPermissionUtil.getExactAlarmStatus(requireContext())
                // The package URI points the exact-alarm settings screen at this app's own entry.
                val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM).apply {
                    data = Uri.parse("package:${requireContext().packageName}")
                }
                requireActivity().startActivity(intent)
                
                if (!wasAllowed) {
                    AlarmPermissionUtil.monitorAndAutoReturn(requireActivity()) {
                        AlarmPermissionUtil.getExactAlarmStatus(requireContext())
                    }
                }
            }
        }

        binding.btnOverlayPermission.setOnClickListener {
            val wasAllowed = AlarmPermissionUtil.getOverlayStatus(requireContext())
            AlarmPermissionUtil.requestOverlayPermission(requireActivity())
            if (!wasAllowed) {
                AlarmPermissionUtil.monitorAndAutoReturn(requireActivity()) {
                    AlarmPermissionUtil.getOverlayStatus(requireContext())
                }
            }
        }

        binding.btnFullScreenIntent.setOnClickListener {
            val wasAllowed = AlarmPermissionUtil.getFullScreenIntentStatus(requireContext())
            AlarmPermissionUtil.requestFullScreenIntentPermission(requireActivity())
            if (!wasAllowed) {
                AlarmPermissionUtil.monitorAndAutoReturn(requireActivity()) {
                    AlarmPermissionUtil.getFullScreenIntentStatus(requireContext())
                }
            }
        }

        binding.btnPermissionSettings.setOnClickListener {
            // Opens this app's details page. No status is watched here because the page covers no
            // single permission.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.parse("package:${requireContext().packageName}")
            }
            requireActivity().startActivity(intent)
        }

        // 6. 업데이트 확인 버튼 리스너
        binding.btnCheckUpdate.setOnClickListener {
            checkUpdate()
        }
    }

    private fun checkUpdate() {
        AppUpdateManager.checkUpdate(requireActivity(), false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the view hierarchy be released, since the fragment can
        // outlive its view.
        _binding = null
    }
}

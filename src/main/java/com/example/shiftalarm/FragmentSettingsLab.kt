/*
 * Lets the user pick a total annual-leave count from 1 to 25 days and shows the remaining leave
 * and Saturday overtime hours read from ShiftRepository. The spinner is wired first, then saved
 * values are loaded in view-lifecycle coroutines. isInitialLoad blocks the spinner listener while
 * the loader calls setSelection, so loading never triggers a save. After loading, each user
 * selection recalculates and stores the leave, then re-reads it to update the remaining-days text
 * and show a Toast.
 */
package com.example.shiftalarm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.example.shiftalarm.databinding.FragmentSettingsLabBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 실험실 화면
 * - 연차 설정 등 기능 제공
 */
class FragmentSettingsLab : Fragment() {

    private var _binding: FragmentSettingsLabBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; it throws once _binding is cleared.
     */
    private val binding get() = _binding!!
    
    // 초기 로딩 중 여부 (불필요한 Toast/DB 쓰기 방지)
    private var isInitialLoad = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSettingsLabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // The adapter must exist before loadAnnualLeave calls setSelection, or there are no
        // positions to select.
        setupSpinner()
        loadAnnualLeave()
        loadSaturdayOvertime()
    }
    
    /**
     * 연차 선택 스피너 초기화 (1~25일)
     */
    private fun setupSpinner() {
        val list = (1..25).map { "${it}일" }
        
        val adapter = ArrayAdapter(requireContext(), R.layout.spinner_item_oneui, list)
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_oneui)
        binding.spinnerTotalDays.adapter = adapter
        
        binding.spinnerTotalDays.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // 초기 로딩 중에는 자동 저장 무시
                if (!isInitialLoad) {
                    // Zero-based position against the list 1..25: position 0 is 1 day and position
                    // 24 is 25 days.
                    val totalDays = position + 1
                    saveAnnualLeave(totalDays)
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }
    
    /**
     * 연차 로드 및 표시
     */
    private fun loadAnnualLeave() {
        viewLifecycleOwner.lifecycleScope.launch {
            isInitialLoad = true
            val repository = ShiftRepository(requireContext())
            
            val annualLeave = repository.getAnnualLeave()
            if (annualLeave != null) {
                // Inverse of the listener's mapping: a stored total of 15 selects position 14.
                binding.spinnerTotalDays.setSelection(annualLeave.totalDays.toInt() - 1)
                binding.tvRemainingDays.text = formatRemainingDays(annualLeave.remainingDays)
            } else {
                // Position 14 is the 15-day entry, matching the "15" shown as the remaining
                // default.
                binding.spinnerTotalDays.setSelection(14)
                binding.tvRemainingDays.text = "15"
            }
            
            // The selection listener can fire after setSelection returns, so the flag stays set
            // for 300 ms before changes count as user edits.
            delay(300)
            isInitialLoad = false
        }
    }
    
    /**
     * 연차 설정 저장 (총 연차 변경 → 기본식으로 재계산)
     */
    private fun saveAnnualLeave(totalDays: Int) {
        lifecycleScope.launch {
            val repository = ShiftRepository(requireContext())
            
            repository.recalculateAndSaveAnnualLeave(totalDays.toFloat())
            
            // Shows the stored result of the recalculation rather than echoing the selected total.
            val saved = repository.getAnnualLeave()
            if (saved != null) {
                // The save finishes even if the view is gone by then
                _binding?.tvRemainingDays?.text = formatRemainingDays(saved.remainingDays)
                Toast.makeText(requireContext(), "총 연차 ${totalDays}일로 저장되었습니다 (남은 연차: ${formatRemainingDays(saved.remainingDays)}일)", Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    private fun formatRemainingDays(days: Float): String {
        // Whole values drop the decimal: 12.0 shows "12", 12.5 shows "12.5" in the default
        // locale's format.
        return if (days == days.toInt().toFloat()) {
            days.toInt().toString()
        } else {
            String.format("%.1f", days)
        }
    }
    
    private fun loadSaturdayOvertime() {
        viewLifecycleOwner.lifecycleScope.launch {
            val repository = ShiftRepository(requireContext())
            val hours = repository.getSaturdayOvertimeHours()
            // Truncates for display: 7.5 hours shows "7".
            val displayHours = hours.toInt()
            binding.tvSaturdayOvertime.text = displayHours.toString()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}

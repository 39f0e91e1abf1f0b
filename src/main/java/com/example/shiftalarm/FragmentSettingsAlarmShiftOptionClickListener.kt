package com.example.shiftalarm

import android.view.View

import java.util.concurrent.atomic.AtomicReference

// 옵션 클릭을 FragmentSettingsAlarm.handleShiftOptionClick로 넘기는 OnClickListener
    // - selected: 현재 선택 값을 보관하는 참조
    // - options: 화면에 표시할 옵션 이름 리스트
    // - position: 클릭된 항목의 인덱스
    // - values: 옵션에 대응하는 실제 값 리스트
    // - fragment: 핸들러에 전달되는 FragmentSettingsAlarm 객체
    class FragmentSettingsAlarmShiftOptionClickListener(
        private val selected: AtomicReference<String?>,
        private val options: List<*>,
        private val position: Int,
        private val values: List<*>,
        private val fragment: FragmentSettingsAlarm
    ) : View.OnClickListener {
        // 클릭 이벤트가 발생했을 때 FragmentSettingsAlarm.handleShiftOptionClick를 호출하여 처리
        override fun onClick(v: View?) {
            FragmentSettingsAlarm.handleShiftOptionClick(selected, options, position, values, fragment, v)
        }
    }

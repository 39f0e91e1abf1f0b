package com.example.shiftalarm

import android.view.View

import java.util.concurrent.atomic.AtomicReference

// 사용자가 특정 옵션을 클릭했을 때의 동작을 처리하는 OnClickListener 구현
    // - selected: 현재 선택 값을 보관하는 참조
    // - options: 화면에 표시할 옵션 이름 리스트
    // - position: 클릭된 항목의 인덱스
    // - values: 옵션에 대응하는 실제 값 리스트
    // - fragment: 핸들러에 전달되는 FragmentSettingsAlarm 객체
    class FragmentSettingsAlarmSnoozeOptionClickListener(
        private val selected: AtomicReference<Int?>,
        private val options: List<*>,
        private val position: Int,
        private val values: List<*>,
        private val fragment: FragmentSettingsAlarm
    ) : View.OnClickListener {
        // 클릭 이벤트가 발생했을 때 FragmentSettingsAlarm.handleSnoozeOptionClick를 호출하여 처리
        override fun onClick(v: View?) {
            FragmentSettingsAlarm.handleSnoozeOptionClick(selected, options, position, values, fragment, v)
        }
    }

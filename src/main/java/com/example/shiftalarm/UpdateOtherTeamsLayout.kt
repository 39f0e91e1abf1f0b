/*
 * Builds one row of equal-width labels, one per team, and appends the row to the container. Each
 * label shows the team and a short form of its shift on the given date. Tapping a label for a team
 * that isn't already shown makes it currentViewTeam, redraws the calendar and shows a toast.
 */
package com.example.shiftalarm

import android.graphics.Color
import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.time.LocalDate

internal fun com.example.shiftalarm.MainActivity.updateOtherTeamsLayout(
    allTeams: List<String>,
    today: LocalDate,
    factory: String,
    rowLayout: LinearLayout,
    container: LinearLayout,
    teamColors: Map<String, Int>
) {
            allTeams.forEach { team ->
                val shift = ShiftCalculator.getShift(today, team, factory)
                // Known shifts get fixed short forms, and both "휴가" and "휴무" become "휴". Any other
                // value keeps only its first character, and empty or one-character values pass
                // through unchanged.
                val shortShift = when(shift) {
                    "석간" -> "석"
                    "야간" -> "야"
                    "주간" -> "주"
                    "휴가" -> "휴"
                    "휴무" -> "휴"
                    "주간 맞교대" -> "주맞"
                    "야간 맞교대" -> "야맞"
                    // 그 외 근무는 첫 글자만 사용
                    else -> if (shift.length > 1) shift.take(1) else shift
                }
                
                val btn = TextView(this).apply {
                    text = "${team}반 ($shortShift)"
                    
                    setPadding(0, 24, 0, 24) 
                    textSize = 12f 
                    gravity = android.view.Gravity.CENTER
                    setTypeface(null, Typeface.BOLD)
                    
                    // Only the team in currentViewTeam gets white text on the selected background.
                    // Every other team needs an entry in teamColors, or the !! lookup throws.
                    if (currentViewTeam == team) {
                        // 현재 표시 중인 반은 선택 배경 적용
                        setTextColor(Color.WHITE)
                        setBackgroundResource(R.drawable.bg_pill_rect_selected)
                    } else {
                        // 선택 해제 상태: 반 색상 글씨 + 미선택 배경
                        setTextColor(ContextCompat.getColor(context, teamColors[team]!!))
                        setBackgroundResource(R.drawable.bg_pill_rect_unselected)
                    }
                    
                    // Width 0 with weight 1 gives every label an equal share of the row, whatever
                    // its text length.
                    layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).apply {
                        setMargins(4, 0, 4, 0)
                    }
                    setOnClickListener {
                        // Tapping the team already shown does nothing, so there is no redraw and
                        // no repeated toast.
                        if (currentViewTeam != team) {
                            currentViewTeam = team
                            updateCalendar()
                            showCustomToast(context, "${team}반 근무표를 표시합니다.")
                        }
                    }
                }
                rowLayout.addView(btn)
            }
            container.addView(rowLayout)
}

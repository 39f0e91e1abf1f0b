/*
 * Shows one month of shift assignments for a chosen team and keeps alarm scheduling in step.
 * Nearly every user action ends in updateCalendar, which launches loadCalendarDataForMonth. That
 * method reads the saved team and factory from preferences, merges computed shifts with stored
 * overrides and memos, and feeds the grid adapter. It then refreshes the alarm line, today status,
 * statistics chips and other-team row. currentViewMonth and currentViewTeam are the shared view
 * state that every refresh reads, and onResume resets the team to the saved one. Day edits pass
 * through showDaySettingsDialog and handleDaySettingAction, which write to ShiftRepository and
 * then resync alarms.
 */
package com.example.shiftalarm

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.example.shiftalarm.databinding.ActivityMainBinding
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : AppCompatActivity() {

    internal lateinit var binding: ActivityMainBinding
    private lateinit var gestureDetector: GestureDetector
    /**
     * Built on the first load and reused afterwards; later loads only replace its day list,
     * holiday flag and row height before a full redraw.
     */
    private var calendarAdapter: CalendarAdapter? = null
    /**
     * Month on display, taken in ShiftCalculator.SEOUL_ZONE so the starting month follows that
     * zone rather than the device zone; arrows, swipes, the picker and the today button all
     * rewrite it before refreshing.
     */
    private var currentViewMonth = YearMonth.now(ShiftCalculator.SEOUL_ZONE)
    /**
     * Set for the length of a slide animation; while true, further arrow taps and swipes are
     * ignored, so snapshots and card translations never overlap.
     */
    private var isAnimatingMonth = false


    /**
     * Preference file used by every read and write in this activity: the saved team under
     * KEY_TEAM, plus the factory, tide and master-alarm settings.
     */
    private val PREFS_NAME = "ShiftAlarmPrefs"
    private val KEY_TEAM = "selected_team"

    /**
     * Team whose schedule the grid shows; it can differ from the saved team. The alarm line and
     * the exact-alarm warning appear only when the two match. onResume and the today button reset
     * it to the saved team.
     */
    internal var currentViewTeam: String = "A"



    // 구성 변경(화면 회전 등) 시 Activity를 다시 시작
    @Suppress("DEPRECATION")
    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        // Instead of adapting the existing views, the activity finishes and starts a fresh
        // instance of itself with no extras. View state such as the displayed month and team
        // therefore returns to its defaults.
        super.onConfigurationChanged(newConfig)
        // 액티비티 재생성
        finish()
        val intent = android.content.Intent(this, javaClass)
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out) // 부드러운 전환
    }

    /**
     * Order matters here: edge-to-edge is enabled before super.onCreate, and the binding must
     * exist before any listener or setup call touches it. The insets listener pads the root by the
     * system bar sizes so content is not drawn under them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 저장된 테마(시스템/라이트/다크)를 시작할 때 적용
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
            .getInt("theme_mode", androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM))
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Edge-to-Edge inset handling for the root container
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // setupCalendar installs the grid and starts a first load; onResume triggers another
        // refresh once the activity is visible.
        setupCalendar()
        setupWorker()
        setupSwipeGesture()

        AppUpdateManager.checkUpdate(this, true)

        val prefs = getSharedPreferences(PREFS_NAME, android.content.Context.MODE_PRIVATE)
        // A missing or null stored team falls back to "A"; every read of KEY_TEAM in this class
        // uses the same fallback.
        currentViewTeam = prefs.getString(KEY_TEAM, "A") ?: "A"
        // 공휴일 표시 기본 OFF
        binding.cbShowHolidays.setChecked(false)

        binding.btnSettings.setOnClickListener {
            startActivity(android.content.Intent(this, SettingsActivity::class.java))
        }

        // 좌우 화살표 클릭으로 월 변경
        binding.prevMonth.setOnClickListener {
            animateMonthTransition(-1)
        }
        // 월/년 탭해서 빠른 선택
        binding.monthTitle.setOnClickListener {
            showMonthYearPicker()
        }
        binding.nextMonth.setOnClickListener {
            animateMonthTransition(1)
        }
        binding.btnToday.setOnClickListener {
            // 보기 팀을 저장된 교대조로, 보기 월을 이번 달로 초기화
            val savedTeam = getSharedPreferences(PREFS_NAME, android.content.Context.MODE_PRIVATE)
                .getString(KEY_TEAM, "A") ?: "A"
            currentViewTeam = savedTeam
            currentViewMonth = YearMonth.now(ShiftCalculator.SEOUL_ZONE)
            updateCalendar()
        }
        // Toggling reloads the whole month; the adapter receives the new checkbox state inside
        // loadCalendarDataForMonth.
        binding.cbShowHolidays.setOnCheckedChangeListener { _, _ ->
            updateCalendar()
        }

        binding.alarmInfoBar.setOnClickListener {
            val intent = android.content.Intent(this, com.example.shiftalarm.SettingsActivity::class.java)
            // Passes TARGET_TAB = 1 as an extra so the settings screen can be opened at a specific
            // tab.
            intent.putExtra("TARGET_TAB", 1)
            startActivity(intent)
        }

        // Fixed cycle of tide locations; taps advance through them in this order.
        val spots = listOf("군산", "변산", "여수", "태안")
        binding.btnTideLocation.setOnClickListener {
            val current = prefs.getString("selected_tide_location", "군산") ?: "군산"
            // indexOf gives -1 for a stored value that is not in the list, so the next index
            // becomes 0 and the cycle restarts at "군산". From "태안" (index 3), (3 + 1) % 4 also
            // wraps to 0.
            val nextIdx = (spots.indexOf(current) + 1) % spots.size
            val nextSpot = spots[nextIdx]
            // Written with apply(), so the write completes asynchronously; the button text uses
            // nextSpot directly instead of rereading the preference.
            prefs.edit().putString("selected_tide_location", nextSpot).apply()
            binding.btnTideLocation.text = nextSpot
            updateCalendar()
        }
    }

    /**
     * Called from onResume, so a "show_tide" change made in settings shows or hides the location
     * button on return; the default is hidden.
     */
    private fun updateTideButtonVisibility() {
        val prefs = getSharedPreferences(PREFS_NAME, android.content.Context.MODE_PRIVATE)
        val showTide = prefs.getBoolean("show_tide", false)
        val spot = prefs.getString("selected_tide_location", "군산") ?: "군산"
        if (showTide) {
            binding.btnTideLocation.visibility = android.view.View.VISIBLE
            binding.btnTideLocation.text = spot
        } else {
            binding.btnTideLocation.visibility = android.view.View.GONE
        }
    }

    private fun setupSwipeGesture() {
        gestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            // Both thresholds are raw values: pixels for distance and pixels per second for fling
            // velocity, not dp.
            private val SWIPE_THRESHOLD = 100
            private val SWIPE_VELOCITY_THRESHOLD = 100

            // The detector reports a fling only for gestures whose down event was accepted, so
            // onDown must return true.
            override fun onDown(e: MotionEvent): Boolean = true

            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                // The start event can be null when the detector never saw the down event; no
                // direction can be computed then.
                if (e1 == null) return false
                val diffX = e2.x - e1.x
                val diffY = e2.y - e1.y
                
                // Only mostly horizontal flings count. dx = 150, dy = -80 with vx = 400 passes and
                // moves to the next month; dx = 90 fails the distance test.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            animateMonthTransition(-1) // Right swipe - Previous month
                        } else {
                            animateMonthTransition(1) // Left swipe - Next month
                        }
                        return true
                    }
                }
                return false
            }
        })

        // Feeds grid touches to the detector but always returns false, so the RecyclerView and its
        // day cells still receive their taps.
        binding.calendarGrid.addOnItemTouchListener(object : androidx.recyclerview.widget.RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: androidx.recyclerview.widget.RecyclerView, e: MotionEvent): Boolean {
                gestureDetector.onTouchEvent(e)
                return false
            }

            override fun onTouchEvent(rv: androidx.recyclerview.widget.RecyclerView, e: MotionEvent) {
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }
        })

        // Returns true for every event, so the container consumes all touches that reach it
        // outside the grid while still passing them to the detector.
        binding.calendarContainer.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            true
        }
    }

    /**
     * Runs on every return to the screen, so team, tide and alarm changes made in settings are
     * picked up here.
     */
    override fun onResume() {
        super.onResume()
        val prefs = getSharedPreferences(PREFS_NAME, android.content.Context.MODE_PRIVATE)
        // 저장된 교대조로 동기화 (설정 탭에서 변경한 팀 반영)
        currentViewTeam = prefs.getString(KEY_TEAM, "A") ?: "A"
        updateTideButtonVisibility()
        updateCalendar()
        
        // 알람 관련 권한 확인 및 요청
        AlarmPermissionUtil.checkAndRequestAllPermissions(this)
        
        // 알람 즉시 동기화
        lifecycleScope.launch {
            // Alarm sync and the leave lookup run as separate coroutines; neither waits on the
            // other, and their completion order is not fixed.
            com.example.shiftalarm.syncAllAlarms(this@MainActivity)
        }
        // 남은 연차 표시
        lifecycleScope.launch {
            val leave = com.example.shiftalarm.ShiftRepository(this@MainActivity).getAnnualLeave()
            if (leave != null) {
                // loadCalendarDataForMonth writes this same label again during its own load.
                binding.tvAnnualLeave.text = "연차: ${formatRemainingDays(leave.remainingDays)}"
            } else {
                binding.tvAnnualLeave.text = "연차: --"
            }
        }
    }

    private fun showMonthYearPicker() {
        // NumberPicker 기반 월/년 선택 다이얼로그
        val dialogView = layoutInflater.inflate(com.example.shiftalarm.R.layout.dialog_month_year_picker, null)
        val yearPicker = dialogView.findViewById<android.widget.NumberPicker>(com.example.shiftalarm.R.id.yearPicker)
        val monthPicker = dialogView.findViewById<android.widget.NumberPicker>(com.example.shiftalarm.R.id.monthPicker)

        val thisYear = currentViewMonth.year
        val thisMonth = currentViewMonth.monthValue
        // The year range is fixed at 2010 through 2050, and the wheel does not wrap, so scrolling
        // stops at both ends.
        yearPicker.minValue = 2010
        yearPicker.maxValue = 2050
        yearPicker.value = thisYear
        yearPicker.wrapSelectorWheel = false

        monthPicker.minValue = 1
        monthPicker.maxValue = 12
        monthPicker.value = thisMonth
        // Only the shown labels change; the picker value stays numeric 1..12, which is what
        // YearMonth.of receives on confirm.
        monthPicker.displayedValues = arrayOf("1월", "2월", "3월", "4월", "5월", "6월",
            "7월", "8월", "9월", "10월", "11월", "12월")

        val dialog = androidx.appcompat.app.AlertDialog.Builder(this, com.example.shiftalarm.R.style.OneUI8_Dialog)
            .setView(dialogView)
            .create()

        dialogView.findViewById<android.widget.Button>(com.example.shiftalarm.R.id.btnCancel)
            .setOnClickListener { dialog.dismiss() }
        dialogView.findViewById<android.widget.Button>(com.example.shiftalarm.R.id.btnConfirm)
            .setOnClickListener {
                // Only confirm changes the month; cancel or an outside dismissal leaves
                // currentViewMonth as it was.
                currentViewMonth = YearMonth.of(yearPicker.value, monthPicker.value)
                updateCalendar()
                dialog.dismiss()
            }

        dialog.show()
        // 다이얼로그 너비를 화면 너비의 90%로 설정
        val width = (resources.displayMetrics.widthPixels * 0.9).toInt()
        // Sized after show(), once the window holds its content; on a 1080 px wide screen the
        // dialog becomes 972 px wide.
        dialog.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.window?.setDimAmount(0.6f)
    }

    /**
     * Truncates toward zero: 16 dp at density 2.75 gives 44 px.
     */
    private fun dpToPx(dp: Float): Int =
        (dp * resources.displayMetrics.density).toInt()

    private fun setupCalendar() {
        // Seven columns, one per weekday, matching the Sunday-first cell order built in
        // generateDaysForMonthWithData.
        binding.calendarGrid.layoutManager = GridLayoutManager(this, 7)
        // ItemAnimator 비활성화로 notifyDataSetChanged 시 전체 셀 재로딩 방지
        binding.calendarGrid.itemAnimator = null
        updateCalendar()
    }

    /**
     * Runs on lifecycleScope's main dispatcher. Shift and DAO lookups are pushed to
     * Dispatchers.IO, and every view update happens between them on the main thread.
     */
    private suspend fun loadCalendarDataForMonth(targetMonth: YearMonth) {
        val prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
        val myTeam = prefs.getString(KEY_TEAM, "A") ?: "A"
        // The factory defaults to "Jeonju"; it is passed to every shift lookup and picks the team
        // list in updateOtherTeamsLayout.
        val factory = prefs.getString("selected_factory", "Jeonju") ?: "Jeonju"
        val today = LocalDate.now(ShiftCalculator.SEOUL_ZONE)
        val dao = AppDatabase.getDatabase(this).shiftDao()
        val repository = ShiftRepository(this)

        val allAlarms = repository.getAllCustomAlarms()
        
        // The alarm line is computed for the saved team only; while another team is being browsed,
        // it is hidden.
        if (currentViewTeam == myTeam) {
            val todayShift = withContext(Dispatchers.IO) { repository.getShift(today, myTeam, factory) }
            updateAlarmTimeDisplay(today, todayShift, factory, allAlarms)
            binding.alarmTimeText.visibility = android.view.View.VISIBLE
        } else {
            binding.alarmTimeText.visibility = android.view.View.GONE
        }


        // Overrides and memos are keyed by their date string, so each day can look them up with
        // LocalDate.toString().
        val overridesMap = withContext(Dispatchers.IO) {
            dao.getOverridesForMonth(factory, currentViewTeam, targetMonth.toString()).associateBy { it.date }
        }
        val memosMap = withContext(Dispatchers.IO) {
            dao.getMemosForMonth(targetMonth.toString()).associateBy { it.date }
        }

        val days = generateDaysForMonthWithData(
            targetMonth, currentViewTeam, factory,
            overridesMap, memosMap
        )
        
        // 달력 행 높이를 RecyclerView 실제 높이를 5등분하여 계산
        val currentHeight = binding.calendarGrid.height
        // Zero before the first layout pass; the adapter then keeps its current row height, and
        // the post block below fills it in later.
        val dynamicRowHeight = if (currentHeight > 0) currentHeight / 5 else 0

        // A new adapter is built when none exists or the grid has lost it; otherwise the existing
        // adapter is updated in place and fully redrawn.
        if (calendarAdapter == null || binding.calendarGrid.adapter == null) {
            calendarAdapter = CalendarAdapter(
                days,
                object : CalendarAdapter.OnDayClickListener {
                    override fun onDayClick(date: LocalDate, shift: String) {
                        showDaySettingsDialog(date, shift)
                    }
                },
                binding.cbShowHolidays.isChecked
            ).also { adapter ->
                if (dynamicRowHeight > 0) adapter.rowHeight = dynamicRowHeight
                binding.calendarGrid.adapter = adapter
            }
        } else {
            calendarAdapter?.apply {
                this.days = days
                showHolidays = binding.cbShowHolidays.isChecked
                if (dynamicRowHeight > 0) rowHeight = dynamicRowHeight
                notifyDataSetChanged()
            }
        }

        binding.monthTitle.text = targetMonth.format(DateTimeFormatter.ofPattern("yyyy년 MM월"))

        // 초기 로드 시 높이가 0인 경우 보정 (레이아웃 완료 후 다시 계산)
        if (dynamicRowHeight == 0) {
            // post runs after the pending layout pass. It touches the adapter only when the
            // measured row height changed; for example, a 900 px grid gives 180 px rows.
            binding.calendarGrid.post {
                val newHeight = binding.calendarGrid.height
                if (newHeight > 0) {
                    val newRowHeight = newHeight / 5
                    calendarAdapter?.let { adapter ->
                        if (adapter.rowHeight != newRowHeight) {
                            adapter.rowHeight = newRowHeight
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
        
        // 오늘의 근무 정보 로직 (보기 팀 기준)
        val shiftToday = withContext(Dispatchers.IO) { repository.getShift(today, currentViewTeam, factory) }
        // Marks another team's status; viewing "B" while the saved team is "A" appends " (B반)".
        val savedTeamSuffix = if (currentViewTeam == myTeam) "" else " (${currentViewTeam}반)"

        
        // The exact-alarm warning replaces the status line only when the saved team is on display.
        if (currentViewTeam == myTeam && !AlarmPermissionUtil.getExactAlarmStatus(this)) {
            binding.todayStatusText.text = "⚠️ 정확한 알람 권한이 필요합니다 (설정 필요)"
            binding.todayStatusText.setTextColor(androidx.core.content.ContextCompat.getColor(this, com.example.shiftalarm.R.color.warning_red))
        } else {
            val statusLabel = "오늘의 근무: "
            val fullText = "$statusLabel$shiftToday$savedTeamSuffix"
            
            val spannable = android.text.SpannableStringBuilder(fullText)
            // Short and long labels map to the same color; any unlisted label, including custom
            // text, uses text_primary.
            val valueColorRes = when (shiftToday) {
                "주", "주간" -> com.example.shiftalarm.R.color.shift_ju
                "야", "야간" -> com.example.shiftalarm.R.color.shift_ya
                "휴가", "휴무" -> com.example.shiftalarm.R.color.shift_off
                "석", "석간" -> com.example.shiftalarm.R.color.shift_seok
                "월차" -> com.example.shiftalarm.R.color.secondary
                "연차" -> com.example.shiftalarm.R.color.secondary
                "반월" -> com.example.shiftalarm.R.color.shift_red
                "반년" -> com.example.shiftalarm.R.color.shift_red
                "교육" -> com.example.shiftalarm.R.color.primary
                "주간 맞교대" -> com.example.shiftalarm.R.color.shift_jumat
                "야간 맞교대" -> com.example.shiftalarm.R.color.shift_yamat
                else -> com.example.shiftalarm.R.color.text_primary
            }

            val valueColor = androidx.core.content.ContextCompat.getColor(this, valueColorRes)
            // The spans cover only the shift value. "오늘의 근무: " is 8 characters, so for "야간" they
            // run from 8 to 10, and the team suffix stays uncolored.
            val valueStart = statusLabel.length
            val valueEnd = valueStart + shiftToday.length

            spannable.setSpan(
                android.text.style.ForegroundColorSpan(valueColor),
                valueStart, valueEnd,
                android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 근무 값 부분만 굵게 표시
            spannable.setSpan(
                android.text.style.StyleSpan(Typeface.BOLD),
                valueStart, valueEnd,
                android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            binding.todayStatusText.text = spannable
            binding.todayStatusText.setTextColor(androidx.core.content.ContextCompat.getColor(this, com.example.shiftalarm.R.color.text_secondary))
        }



        // Reloaded here too, so the label also refreshes after day edits that call updateCalendar.
        val annualLeave = withContext(Dispatchers.IO) { repository.getAnnualLeave() }
        if (annualLeave != null) {
            binding.tvAnnualLeave.text = "연차: ${formatRemainingDays(annualLeave.remainingDays)}"
        } else {
            binding.tvAnnualLeave.text = "연차: --"
        }

        // 월 요약 통계 업데이트
        val jCount = days.count { it.date != null && (it.shift == "주간" || it.shift == "주") }
        val sCount = days.count { it.date != null && (it.shift == "석간" || it.shift == "석") }
        val yCount = days.count { it.date != null && (it.shift == "야간" || it.shift == "야") }
        val monthlyOvertime = withContext(Dispatchers.IO) { repository.getMonthlyOvertime(targetMonth) }
        
        binding.chipJu.text = "주간 ${jCount}일"
        binding.chipSeok.text = "석간 ${sCount}일"
        binding.chipYa.text = "야간 ${yCount}일"
        binding.chipOvertime.text = "연장 ${monthlyOvertime}h"
        
        // Called last, after all the awaits, with the same today and factory used above.
        updateOtherTeamsLayout(today, factory, prefs)
    }

    fun updateCalendar() {
        // Launches a new coroutine on each call and returns at once; callers never wait for the
        // load to finish.
        lifecycleScope.launch {
            loadCalendarDataForMonth(currentViewMonth)
        }
    }

    /**
     * 다른 조 근무 정보(Chips)를 갱신합니다.
     */
    private fun updateOtherTeamsLayout(today: LocalDate, factory: String, prefs: android.content.SharedPreferences) {
        // Every team shown needs an entry here; the extension reads its label color from it.
        val teamColorMap = mapOf(
            "A" to com.example.shiftalarm.R.color.team_a_color,
            "B" to com.example.shiftalarm.R.color.team_b_color,
            "C" to com.example.shiftalarm.R.color.team_c_color,
            "D" to com.example.shiftalarm.R.color.team_d_color
        )

        // The container is cleared here; the extension appends the new row of team labels.
        binding.otherTeamsContainer.removeAllViews()

        val layout = android.widget.LinearLayout(this).apply {
            orientation = android.widget.LinearLayout.HORIZONTAL
            layoutParams = android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }

        // Any factory value other than "Nonsan" shows four teams.
        val activeTeams = when (factory) {
            "Jeonju" -> listOf("A", "B", "C", "D")
            "Nonsan" -> listOf("A", "B", "C")
            else -> listOf("A", "B", "C", "D")
        }

        // 팀 이름을 누르면 그 팀의 근무표를 보여주는 확장 함수(UpdateOtherTeamsLayout.kt)로 그림
        updateOtherTeamsLayout(activeTeams, today, factory, layout, binding.otherTeamsContainer, teamColorMap)
    }

    private fun generateDaysForMonthWithData(
        targetMonth: YearMonth,
        team: String,
        factory: String,
        overridesMap: Map<String, ShiftOverride>,
        memosMap: Map<String, DailyMemo>
    ): List<DayShift> {
        // Example: a 31-day month beginning on Saturday has offset 6, and 6 + 31 = 37 > 35, so it
        // gets 42 cells. A 28-day February beginning on Sunday has offset 0 and fits in 35.
        val lengthOfMonth = targetMonth.lengthOfMonth()
        // 1일의 dayOfWeek.value는 MONDAY=1 .. SUNDAY=7 이므로 % 7로 일요일=0으로 변환
        val firstDayOfWeekOffset = targetMonth.atDay(1).dayOfWeek.value % 7
        // 5주(35칸)에 들어가지 않으면 6주(42칸)로 표시
        val totalCells = if (firstDayOfWeekOffset + lengthOfMonth > 35) 42 else 35
        
        val days = mutableListOf<DayShift>()
        // Leading blank cells (null date and shift) put day 1 under its weekday column.
        for (i in 0 until firstDayOfWeekOffset) days.add(DayShift(null, null))
        
        for (day in 1..lengthOfMonth) {
            val date = targetMonth.atDay(day)
            val dateStr = date.toString()
            val override = overridesMap[dateStr]
            // A stored override wins over the computed rotation for that date.
            val shiftValue = override?.shift ?: ShiftCalculator.getShift(date, team, factory)
            
            val hasMemo = memosMap.containsKey(dateStr)
            val memoText = memosMap[dateStr]?.content

            days.add(DayShift(date, shiftValue, hasMemo, memoText))
        }
        
        // Trailing blanks pad the list to exactly 35 or 42 cells.
        while (days.size < totalCells) days.add(DayShift(null, null))
        return days
    }

    /**
     * 특정 날짜의 근무(shift)와 설정된 CustomAlarm 목록을 기반으로,
     * 해당 날짜에 울리는 모든 알람 시간 문자열 리스트를 반환합니다.
     */
    fun getAlarmsStrForDate(date: LocalDate, shift: String, allAlarms: List<CustomAlarm>): List<String> {
        val timesList = mutableListOf<String>()
        // On "휴무" or "휴가", no shift-typed alarm matches, even one whose shiftType equals that
        // label; only "기타" alarms remain.
        val isHoliday = (shift == "휴무" || shift == "휴가")
        
        allAlarms.forEach { a ->
            if (a.isEnabled) {
                // 1. 근무 유형별 알람
                if (a.shiftType == shift && !isHoliday) {
                    // Several alarms with the same time show up once.
                    if (!timesList.contains(a.time)) {
                        timesList.add(a.time)
                    }
                }
                // 2. 기타 알람: 근무와 관계없이 적용
                else if (a.shiftType == "기타") {
                    if (!timesList.contains(a.time)) {
                        timesList.add(a.time)
                    }
                }
            }
        }
        // Sorted as plain strings; callers treat the first entry as the earliest alarm.
        timesList.sort()
        return timesList
    }

    private fun updateAlarmTimeDisplay(date: LocalDate, shift: String, factory: String, allAlarms: List<CustomAlarm>) {
        val prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
        
        // 마스터 스위치 OFF 상태 시 특수 문구 처리
        if (!com.example.shiftalarm.ShiftAlarmDefaults.isMasterAlarmEnabled(prefs)) {
            binding.alarmTimeText.text = "전체 알람 꺼짐"
            binding.alarmTimeText.visibility = android.view.View.VISIBLE
            binding.alarmTimeText.setTextColor(androidx.core.content.ContextCompat.getColor(this, com.example.shiftalarm.R.color.shift_red))
            binding.alarmTimeText.setTypeface(null, android.graphics.Typeface.BOLD)
            // Returns before any times are computed, so the next-day lookup never runs while the
            // master switch is off.
            return
        }

        val alarmList = getAlarmsStrForDate(date, shift, allAlarms)
        // With no matching alarm, the text "없음" is shown.
        val initialAlarmStr = alarmList.firstOrNull() ?: "없음"
        
        // The second line always covers the calendar day after date, whatever its shift. If that
        // day is off, it shows only "기타" alarms or "없음".
        val nextAlarmDate = date.plusDays(1)
        val repository = ShiftRepository(this)

        // The next-day lookup runs on Dispatchers.IO, so the view writes are sent back with
        // runOnUiThread.
        lifecycleScope.launch(Dispatchers.IO) {
            // 다음 날 근무를 구해 그 날 적용될 첫 알람을 계산
            val myTeam = prefs.getString(KEY_TEAM, "A") ?: "A"
            val nextAlarmShift = repository.getShift(nextAlarmDate, myTeam, factory)
            val nextAlarmStr = getAlarmsStrForDate(nextAlarmDate, nextAlarmShift, allAlarms).firstOrNull() ?: "없음"

            runOnUiThread {
                val alarmText = SpannableStringBuilder()
                
                // 1. [오늘 알람]
                val todayLabel = "[오늘 알람] "
                alarmText.append(todayLabel)
                alarmText.setSpan(StyleSpan(Typeface.BOLD), 0, todayLabel.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                alarmText.append(initialAlarmStr)

                // 2. [다음 근무 알람]
                val tomorrowLabel = "\n[다음 근무 알람] "
                // Taken before appending, so the bold span starts at the newline and covers the
                // whole second label.
                val startTomorrow = alarmText.length
                
                alarmText.append(tomorrowLabel)
                alarmText.append(nextAlarmStr)
                
                alarmText.setSpan(StyleSpan(Typeface.BOLD), startTomorrow, startTomorrow + tomorrowLabel.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                binding.alarmTimeText.text = alarmText
                binding.alarmTimeText.visibility = android.view.View.VISIBLE
            }
        }
    }

    fun showDaySettingsDialog(date: LocalDate, currentShift: String) {
        val dialog = AlertDialog.Builder(this).create()
        val dialogView = layoutInflater.inflate(com.example.shiftalarm.R.layout.dialog_day_settings, null)
        dialog.setView(dialogView)
        // A transparent window background lets the inflated layout's own shape show through.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val prefs = getSharedPreferences(PREFS_NAME, android.content.Context.MODE_PRIVATE)
        val factory = prefs.getString("selected_factory", "Jeonju") ?: "Jeonju"
        val myTeam = prefs.getString(KEY_TEAM, "A") ?: "A"

        dialogView.findViewById<android.widget.TextView>(com.example.shiftalarm.R.id.dialogTitle).text = currentShift
        dialogView.findViewById<android.widget.TextView>(com.example.shiftalarm.R.id.dialogSubtitle).text = if (date == LocalDate.now(ShiftCalculator.SEOUL_ZONE)) "오늘의 근무" else "${date.monthValue}월 ${date.dayOfMonth}일 근무"

        val etMemo = dialogView.findViewById<android.widget.EditText>(com.example.shiftalarm.R.id.etMemo)
        val repository = ShiftRepository(this)
        
        // 기존 메모를 비동기로 불러오기
        lifecycleScope.launch {
            val memo = repository.getMemo(date)
            // Fills the field only when a memo is stored for the date.
            if (memo != null) {
                etMemo.setText(memo)
            }
        }

        val buttons = mapOf(
            com.example.shiftalarm.R.id.btnJu to "주간",
            com.example.shiftalarm.R.id.btnJuMat to "주간 맞교대",
            com.example.shiftalarm.R.id.btnSeok to "석간",
            com.example.shiftalarm.R.id.btnYa to "야간",
            com.example.shiftalarm.R.id.btnYaMat to "야간 맞교대",
            com.example.shiftalarm.R.id.btnOff to "휴무",
            com.example.shiftalarm.R.id.btnWolcha to "월차",
            com.example.shiftalarm.R.id.btnYeoncha to "연차",
            com.example.shiftalarm.R.id.btnBanwol to "반월",
            com.example.shiftalarm.R.id.btnBannyeon to "반년",
            com.example.shiftalarm.R.id.btnEdu to "교육",
            com.example.shiftalarm.R.id.btnManual to "직접 입력",
            com.example.shiftalarm.R.id.btnReset to "원래대로"
        )

        // Gives every button a colored ring and text color matching its shift label.
        buttons.forEach { (id, shiftName) ->
            applyStrokeStyle(dialogView, this, id, shiftName)
        }

        buttons.forEach { (id, shift) ->
            dialogView.findViewById<android.view.View>(id).setOnClickListener {
                // The memo is saved before the shift action, so the action's refresh shows it;
                // "원래대로" then clears it again.
                lifecycleScope.launch {
                    // 입력된 메모를 저장한 뒤 선택한 근무 적용
                    val memoText = etMemo.text.toString().trim()
                    repository.setMemo(date, memoText)
                    handleDaySettingAction(date, shift, myTeam, factory)
                    // 원래대로는 메모도 지우므로, 닫을 때 이전 메모가 다시 저장되지 않게 입력란을 비움
                    if (shift == "원래대로") etMemo.setText("")
                    dialog.dismiss()
                }
            }
        }

        // Starts the memo write and dismisses without waiting; the dismiss listener below then
        // writes the same trimmed text once more.
        val saveAndClose = {
            val memoText = etMemo.text.toString().trim()
            lifecycleScope.launch {
                repository.setMemo(date, memoText)
                updateCalendar()
            }
            dialog.dismiss()
        }

        dialogView.findViewById<android.view.View>(com.example.shiftalarm.R.id.btnQuickSaveMemo).setOnClickListener {
            saveAndClose()
            Toast.makeText(this, "메모가 저장되었습니다.", Toast.LENGTH_SHORT).show()
        }

        // Clearing keeps the dialog open and stores an empty memo at once.
        dialogView.findViewById<android.view.View>(com.example.shiftalarm.R.id.btnClearMemo).setOnClickListener {
            etMemo.setText("")
            lifecycleScope.launch {
                repository.setMemo(date, "")
                updateCalendar()
            }
        }

        dialogView.findViewById<android.view.View>(com.example.shiftalarm.R.id.btnClose).setOnClickListener { saveAndClose() }
        // Runs on every dismissal, including after a shift button or saveAndClose, so leaving the
        // dialog by any path stores the current memo text.
        dialog.setOnDismissListener {
            val memoText = etMemo.text.toString().trim()
            lifecycleScope.launch {
                repository.setMemo(date, memoText)
                updateCalendar()
            }
        }

        dialog.show()
        // Resize mode keeps the memo field above the soft keyboard.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    private fun applyStrokeStyle(dialogView: android.view.View, activity: MainActivity, buttonId: Int, shiftName: String) {
        val tv = dialogView.findViewById<android.widget.TextView>(buttonId)
        // Labels not listed, such as "직접 입력", get shift_gray.
        val colorRes = when(shiftName) {
            "주간" -> com.example.shiftalarm.R.color.shift_ju
            "야간" -> com.example.shiftalarm.R.color.shift_ya
            "석간" -> com.example.shiftalarm.R.color.shift_seok
            "반월" -> com.example.shiftalarm.R.color.shift_red
            "월차" -> com.example.shiftalarm.R.color.secondary
            "연차" -> com.example.shiftalarm.R.color.secondary
            "반년" -> com.example.shiftalarm.R.color.shift_red
            "교육" -> com.example.shiftalarm.R.color.primary
            "휴무" -> com.example.shiftalarm.R.color.shift_off
            "주간 맞교대" -> com.example.shiftalarm.R.color.shift_jumat
            "야간 맞교대" -> com.example.shiftalarm.R.color.shift_yamat
            "원래대로" -> com.example.shiftalarm.R.color.text_secondary
            "휴가" -> com.example.shiftalarm.R.color.shift_off
            else -> com.example.shiftalarm.R.color.shift_gray
        }
        
        val color = ContextCompat.getColor(activity, colorRes)
        tv.setTextColor(color)
        
        val backgroundShape = android.graphics.drawable.GradientDrawable().apply {
            shape = android.graphics.drawable.GradientDrawable.OVAL
            setColor(Color.TRANSPARENT)
            // The stroke is 1.5 dp, truncated; at density 3.0 that is 4 px (4.5 truncated).
            setStroke((1.5 * activity.resources.displayMetrics.density).toInt(), color)
        }
        tv.background = backgroundShape
    }


    suspend fun handleDaySettingAction(date: LocalDate, selected: String, team: String, factory: String) {
        val repository = ShiftRepository(this@MainActivity)
        val prefs = getSharedPreferences(PREFS_NAME, android.content.Context.MODE_PRIVATE)

        // Every branch except "직접 입력" writes to the repository before syncAllAlarms, so the alarm
        // sync sees the stored override.
        when (selected) {
            "주간", "석간", "야간", "주간 맞교대", "야간 맞교대" -> {
                repository.setOverride(date, selected, team, factory)
                updateCalendar()
                com.example.shiftalarm.syncAllAlarms(this@MainActivity)

                Toast.makeText(this@MainActivity, "${date} [$selected]로 설정되었습니다.", Toast.LENGTH_SHORT).show()
            }
            "휴무" -> {
                repository.setOverride(date, selected, team, factory)
                updateCalendar()
                com.example.shiftalarm.syncAllAlarms(this@MainActivity)

                Toast.makeText(this@MainActivity, "${selected}로 설정되었습니다. 알람이 해제됩니다.", Toast.LENGTH_SHORT).show()
            }
            "원래대로" -> {
                // Reset removes both the override and the memo; remaining annual leave is
                // recomputed after the refresh is launched.
                repository.clearOverride(date, team, factory)
                repository.setMemo(date, "")
                Toast.makeText(this@MainActivity, "원래 근무로 복구되었습니다.", Toast.LENGTH_SHORT).show()
                com.example.shiftalarm.syncAllAlarms(this@MainActivity)

                updateCalendar()
                repository.updateRemainingAnnualLeave()
            }
            "직접 입력" -> {
                // This branch stores only a memo; no override is written.
                showCustomInputDialog(date, repository, team, factory)
            }
            else -> {
                // Covers the other labels, such as "월차", "연차", "반월", "반년" and "교육". Remaining
                // leave is recomputed right after the override is stored and before the refresh.
                repository.setOverride(date, selected, team, factory)
                repository.updateRemainingAnnualLeave()
                updateCalendar()
                com.example.shiftalarm.syncAllAlarms(this@MainActivity)

                Toast.makeText(this@MainActivity, "$selected(으)로 기록되었습니다. 알람이 해제됩니다.", Toast.LENGTH_SHORT).show()

            }
        }
    }

    private fun showCustomInputDialog(date: LocalDate, repo: ShiftRepository, team: String, factory: String) {
        val layout = android.widget.LinearLayout(this).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            setPadding(50, 40, 50, 10)
        }
        val input = android.widget.EditText(this).apply {
            hint = "메모 내용 (예: 회식, 교육, 출장)"
            maxLines = 1
            // Input is capped at 20 characters on a single line.
            filters = arrayOf(android.text.InputFilter.LengthFilter(20))
        }
        layout.addView(input)
        AlertDialog.Builder(this)
            .setTitle("${date.monthValue}월 ${date.dayOfMonth}일 메모 입력")
            .setView(layout)
            .setPositiveButton("확인") { _, _ ->
                val text = input.text.toString().trim()
                // Blank input writes nothing and only shows a toast, so any existing memo stays.
                if (text.isNotEmpty()) {
                    lifecycleScope.launch {
                        repo.setMemo(date, text)
                        updateCalendar()
                    }
                } else {
                    Toast.makeText(this, "입력이 취소되었습니다.", Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton("취소", null)
            .show()
    }

    private fun setupWorker() {
        val workRequest = PeriodicWorkRequestBuilder<AlarmWorker>(24, TimeUnit.HOURS)
            .setInitialDelay(calculateDelayToMidnight(), TimeUnit.MILLISECONDS)
            .build()
        // KEEP leaves an already scheduled "DailyShiftCheck" in place, so each launch does not
        // reset its timing; the midnight delay applies only to the first enqueue.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("DailyShiftCheck", ExistingPeriodicWorkPolicy.KEEP, workRequest)
    }

    private fun calculateDelayToMidnight(): Long {
        // Example: at 22:30:00, the target is the next day's 00:00:01, a delay of 5,401,000 ms.
        val now = LocalDateTime.now(ZoneId.of("Asia/Seoul"))
        val midnight = now.plusDays(1).withHour(0).withMinute(0).withSecond(1)
        return Duration.between(now, midnight).toMillis()
    }

    private fun animateMonthTransition(direction: Int) {
        if (isAnimatingMonth) return

        val card = binding.calendarCard
        val overlay = binding.calendarOverlaySnapshot
        val width = card.width.toFloat()
        // A positive direction means the next month, anything else the previous one.
        val targetMonth = if (direction > 0) currentViewMonth.plusMonths(1) else currentViewMonth.minusMonths(1)

        // A zero width means the card has not been laid out, so there is nothing to snapshot; the
        // month changes without animation.
        if (width == 0f) {
            currentViewMonth = targetMonth
            updateCalendar()
            return
        }

        isAnimatingMonth = true

        try {
            // Copies the card's current drawing into an ARGB bitmap of its size. A failure only
            // logs, and the slide still runs.
            val bitmap = Bitmap.createBitmap(card.width, card.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            card.draw(canvas)
            overlay.setImageBitmap(bitmap)
            // 현재 달 스냅샷을 오버레이로 표시
            overlay.visibility = android.view.View.VISIBLE
            overlay.alpha = 1.0f
            overlay.scaleX = 1.0f
            overlay.scaleY = 1.0f
            overlay.translationX = 0f
        } catch (e: Exception) {
            android.util.Log.w("MainActivity", "Failed to capture snapshot for month transition", e)
        }

        // 새 달 콘텐츠를 화면 반대편에 배치
        card.translationX = if (direction > 0) width else -width
        currentViewMonth = targetMonth

        lifecycleScope.launch {
            // Loads directly rather than through updateCalendar, so the slide starts only after
            // the new month is bound.
            loadCalendarDataForMonth(currentViewMonth)

            val ease = PathInterpolatorCompat.create(0.22f, 1.0f, 0.36f, 1.0f)

            // 콘텐츠 슬라이드 (부드러운 감속 모션)
            card.animate()
                .translationX(0f)
                .setDuration(280L)
                .setInterpolator(ease)
                .withEndAction {
                    // The flag clears only when the card slide ends, which also hides the overlay
                    // and drops its bitmap.
                    overlay.visibility = android.view.View.GONE
                    overlay.setImageDrawable(null)
                    isAnimatingMonth = false
                }
                .start()

            // 오버레이는 약간 축소되면서 페이드아웃 + 미세한 패럴랙스
            overlay.animate()
                .scaleX(0.94f)
                .scaleY(0.94f)
                .alpha(0.35f)
                .translationX(if (direction > 0) -width * 0.22f else width * 0.22f)
                .setDuration(280L)
                .setInterpolator(ease)
                .start()
        }
    }

    private fun formatRemainingDays(days: Float): String {
        // Whole values print without decimals: 12.0 gives "12", while 12.5 gives "12.5".
        return if (days == days.toInt().toFloat()) {
            days.toInt().toString()
        } else {
            String.format("%.1f", days)
        }
    }
}

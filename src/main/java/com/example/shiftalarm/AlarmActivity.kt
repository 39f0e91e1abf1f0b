/*
 * Shows a full-screen alarm over the lock screen, plays a looping alarm sound with vibration, and
 * lets the user either dismiss it or schedule a re-ring. onCreate stops the foreground service,
 * builds the UI and starts sound through startAlarm, then wires the controls and a five-minute
 * timer that snoozes automatically. Every exit path (dismiss, snooze, auto-timeout, onDestroy)
 * goes through stopAlarm, which releases the player, cancels vibration and clears the
 * notification. Because those fields are nulled after use, stopAlarm can safely run more than
 * once. onNewIntent calls stopAlarm before startAlarm, so a new alarm replaces the current one.
 */
package com.example.shiftalarm

import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.view.animation.OvershootInterpolator
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.example.shiftalarm.databinding.ActivityAlarmBinding
import kotlin.math.hypot

class AlarmActivity : AppCompatActivity() {
    private lateinit var binding: ActivityAlarmBinding
    /**
     * Holds the looping player from startAlarm until stopAlarm releases and nulls it; that null is
     * what lets a later startAlarm get past its already-playing guard.
     */
    private var mediaPlayer: android.media.MediaPlayer? = null
    private var vibrator: Vibrator? = null
    private var keyguardCallback: KeyguardManager.KeyguardDismissCallback? = null
    private var keyguardManager: KeyguardManager? = null
    
    // 자동 중지 핸들러 (5분=300,000ms 후 자동으로 다시 울림 설정)
    private val autoStopHandler = Handler(Looper.getMainLooper())
    private val AUTO_STOP_DELAY = 300000L // 5분
    
    private var startX = 0f

    /**
     * Sound starts before the master switch is checked; when the switch is off, finish() leads to
     * onDestroy, whose stopAlarm silences it again. The auto-snooze timer is posted only when the
     * switch is on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 화면 깨기와 잠금 해제를 위한 플래그를 super.onCreate() 전에 설정해야 함
        setupLockScreenFlags()
        super.onCreate(savedInstanceState)

        // 실행 중인 알람 포그라운드 서비스 중지
        stopService(android.content.Intent(this, AlarmForegroundService::class.java))
        
        // 시스템이 준비될 때까지 짧게 대기
        try { Thread.sleep(100) } catch (e: InterruptedException) { }

        enableEdgeToEdge()
        binding = ActivityAlarmBinding.inflate(layoutInflater)
        // 그라디언트 배경
        binding.root.background = ContextCompat.getDrawable(this, R.drawable.bg_alarm_gradient)
        setContentView(binding.root)

        // 잠금 화면 위 표시, 화면 켜기 및 화면 유지 플래그 적용
        setupWindowFlags()

        // 알람과 관련된 정보 표시
        val shiftType = intent.getStringExtra("EXTRA_SHIFT") ?: "근무"
        // The "SNOOZE" value marks a re-ring; a missing extra falls back to "근무", which gives
        // "[근무] 근무 알람".
        binding.tvShiftType.text = if (shiftType == "SNOOZE") {
            "다시 울림 알람"
        } else {
            "[$shiftType] 근무 알람"
        }
        
        // 현재 시간 및 날짜 표시
        val calendar = java.util.Calendar.getInstance()
        val amPm = if (calendar.get(java.util.Calendar.AM_PM) == java.util.Calendar.AM) "오전" else "오후"
        // Calendar.HOUR runs 0–11, so noon and midnight read as 0 and are shown as 12; at 12:05 PM
        // this prints "오후 12:05".
        var hour = calendar.get(java.util.Calendar.HOUR)
        if (hour == 0) hour = 12
        val minute = calendar.get(java.util.Calendar.MINUTE)
        binding.tvCurrentTime.text = String.format("%s %d:%02d", amPm, hour, minute)
        
        val now = java.time.LocalDate.now()
        // With the Korean locale, FULL gives the whole weekday name, such as "월요일".
        val dayOfWeek = now.dayOfWeek.getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.KOREAN)
        binding.tvDate.text = String.format("%d월 %d일 %s", now.monthValue, now.dayOfMonth, dayOfWeek)

        // 알람 소리 및 진동 시작
        startAlarm()

        val prefs = getSharedPreferences("ShiftAlarmPrefs", MODE_PRIVATE)
        
        // 전체 알람 스위치 체크
        if (!ShiftAlarmDefaults.isMasterAlarmEnabled(prefs)) {
            Toast.makeText(this, "전체 알람이 꺼져있습니다.", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // 버튼 리스너 설정
        setupControls()
        
        // 5분 후 자동으로 다시 울림 설정
        autoStopHandler.postDelayed({
            Toast.makeText(this, "알람이 자동으로 다시 울림 설정되었습니다.", Toast.LENGTH_LONG).show()
            // snoozeAlarm reads this activity's intent extras, so it has to run before finish();
            // stopAlarm then stops the sound and the service.
            snoozeAlarm() // 다시 울림 예약
            stopAlarm()   // 현재 알람 종료
            finish()      // 액티비티 종료
        }, AUTO_STOP_DELAY)
        
        // 잠금 상태 변화 감지 등록
        registerKeyguardListener()
    }

    /**
     * Covers API 27+ only; older versions get the legacy window flags later in setupWindowFlags.
     */
    private fun setupLockScreenFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        }
    }

    /**
     * Runs from onCreate and again from onAttachedToWindow; addFlags only ORs bits in, so
     * repeating it is harmless.
     */
    private fun setupWindowFlags() {
        // Android 8.1 (API 27) 이상: setShowWhenLocked/setTurnScreenOn 사용
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // API 27 미만: 레거시 잠금 화면 플래그
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }

        // API 34 이상: 추가 레이아웃/입력 플래그
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN)
            window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }

        // API 29 이상: 화면 경계 제한 없이 레이아웃
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
             window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }

        // Set full-screen using modern API (setDecorFitsSystemWindows or insetsController)
        setFullscreenMode()
    }

    /**
     * A null manufacturer or brand counts as an empty string, and a match on either value is
     * enough.
     */
    private fun isSamsungDevice(): Boolean {
        val manufacturer = Build.MANUFACTURER?.lowercase() ?: ""
        val brand = Build.BRAND?.lowercase() ?: ""
        return manufacturer.contains("samsung") || brand.contains("samsung")
    }

    @Suppress("DEPRECATION")
    private fun setFullscreenMode() {
        // API 30+ hides the bars through the insets controller; a swipe shows them briefly. Older
        // versions rely on IMMERSIVE_STICKY flags instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // API 30+ (Android 11+)
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.apply {
                hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            // API 29 이하: 레거시 플래그 기반 전체 화면
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            )
        }
    }

    /**
     * The label reads EXTRA_SNOOZE, the same extra that gives the snooze length in snoozeAlarm.
     */
    private fun setupControls() {
        val snoozeMin = intent.getIntExtra("EXTRA_SNOOZE", 5)
        binding.tvSnoozeText.text = "다시 울림 (${snoozeMin}분)"

        // 다시 울림 버튼 클릭
        binding.btnSnooze.setOnClickListener {
            handleSnooze()
        }

        // 해제 버튼 - 클릭 + 드래그 모두 지원 (원형 스와이프)
        var downX = 0f
        var downY = 0f
        var isDragging = false
        // At density 2.75, 80 dp becomes 220 px, and the dismiss threshold becomes 110 px.
        val swipeRadius = dpToPx(80f).toFloat() // 드래그 반경

        // Returning true on ACTION_DOWN is what lets MOVE and UP reach this listener. No click
        // listener is set, so dismissal only happens here.
        binding.btnDismiss.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                    isDragging = false
                    // Cancels any return-to-center animation still running, so the new drag starts
                    // from where the finger lands.
                    v.animate().cancel()
                    v.scaleX = 0.96f
                    v.scaleY = 0.96f
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downX
                    val dy = event.rawY - downY
                    val dist = hypot(dx, dy)
                    // Moving more than 10 px turns a tap into a drag, and the flag stays set until
                    // the next ACTION_DOWN, even if the finger comes back.
                    if (dist > 10f) isDragging = true // 일정 거리 이상 움직여야 드래그로 판단
                    
                    // 반경 제한 (원형 스와이프 - 모든 방향 허용)
                    val clampedX = dx.coerceIn(-swipeRadius, swipeRadius)
                    val clampedY = dy.coerceIn(-swipeRadius, swipeRadius)

                    v.translationX = clampedX
                    v.translationY = clampedY
                    
                    // 드래그 비율에 따라 크기 변화 (0.96 ~ 1.14)
                    val progress = (dist / swipeRadius).coerceAtMost(1f)
                    val scale = 0.96f + (progress * 0.18f)
                    v.scaleX = scale
                    v.scaleY = scale
                    
                    // Pulse effect 조절
                    binding.pulseCircle.alpha = 0.4f + (progress * 0.6f)
                    true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    val dx = event.rawX - downX
                    val dy = event.rawY - downY
                    val dist = hypot(dx, dy)
                    
                    // 드래그 중이면서 반경의 절반 이상 이동하면 해제 (원형 스와이프)
                    if (isDragging && dist > swipeRadius * 0.5f) {
                        triggerDismiss()
                        return@setOnTouchListener true
                    }
                    
                    // 클릭이면 해제, 짧은 드래그는 원위치로 복귀
                    if (isDragging) {
                        // A drag that was too short springs back with an overshoot and dismisses
                        // nothing. A plain tap takes the else branch and dismisses at once.
                        v.animate().translationX(0f).translationY(0f).scaleX(1f).scaleY(1f).setDuration(250).setInterpolator(OvershootInterpolator(1.5f)).start()
                    } else {
                        triggerDismiss()
                    }
                    true
                }
                else -> false
            }
        }
        
        // 펄스 애니메이션 시작
        startPulse()
    }

    /**
     * One cycle grows for 1600 ms and shrinks for 1600 ms. The pulse circle's final end action
     * calls startPulse again, which resets both views and restarts the ambient ring as well.
     */
    private fun startPulse() {
        // 맥박 효과 초기값
        binding.pulseCircle.scaleX = 0.8f
        binding.pulseCircle.scaleY = 0.8f
        binding.pulseCircle.alpha = 0.3f
        binding.ambientRing.scaleX = 0.9f
        binding.ambientRing.scaleY = 0.9f
        binding.ambientRing.alpha = 0.5f
        
        binding.pulseCircle.animate()
            .scaleX(1.35f)
            .scaleY(1.35f)
            .alpha(0.8f)
            .setDuration(1600)
            .withEndAction {
                binding.pulseCircle.animate()
                    .scaleX(0.8f)
                    .scaleY(0.8f)
                    .alpha(0.3f)
                    .setDuration(1600)
                    .withEndAction { 
                        // Once the activity is finishing, the loop stops rescheduling itself.
                        if (!isFinishing) startPulse() 
                    }
                    .start()
            }
            .start()
            
        // Ambient Ring도 같이
        binding.ambientRing.animate()
            .scaleX(1.15f)
            .scaleY(1.15f)
            .alpha(0.85f)
            .setDuration(1600)
            .withEndAction {
                // The ring has no end action of its own; it only repeats because the pulse
                // circle's loop calls startPulse again.
                binding.ambientRing.animate()
                    .scaleX(0.9f)
                    .scaleY(0.9f)
                    .alpha(0.5f)
                    .setDuration(1600)
                    .start()
            }
            .start()
    }

    /**
     * Dismissal schedules no re-ring; it only gives feedback, stops the alarm and closes the
     * activity.
     */
    private fun triggerDismiss() {
        // 진동 및 토스트
        val vib = getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        vib?.vibrate(android.os.VibrationEffect.createOneShot(50, android.os.VibrationEffect.DEFAULT_AMPLITUDE))
        
        Toast.makeText(this, "알람이 해제되었습니다.", Toast.LENGTH_SHORT).show()
        stopAlarm()
        finish()
    }

    private fun handleSnooze() {
        // 버튼 클릭 피드백
        val vib = getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        vib?.vibrate(android.os.VibrationEffect.createOneShot(50, android.os.VibrationEffect.DEFAULT_AMPLITUDE))

        val repeatCount = intent.getIntExtra("EXTRA_SNOOZE_REPEAT", 3)
        // A count of 99 is treated as unlimited and gets a message without a number; for example,
        // 3 shows "3회 남음".
        val msg = if (repeatCount == 99) "다시 울림 설정됨" else "다시 울림 (${repeatCount}회 남음)"
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        
        snoozeAlarm()
        stopAlarm()
        finish()
    }

    /**
     * The result is truncated toward zero, so 80 dp at density 1.5 gives exactly 120, while 10.5
     * px would become 10.
     */
    private fun dpToPx(dp: Float): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    /**
     * Sound source priority is the EXTRA_SOUND URI, then "alarm_uri" from prefs, then the system
     * default. If playback fails, it retries with the system default and then the RingtoneManager
     * alarm URI.
     */
    private fun startAlarm() {
        // 첫 번째 가드: 이미 재생 중인지 확인 (중복 방지)
        if (mediaPlayer?.isPlaying == true) {
            android.util.Log.d("AlarmActivity", "MediaPlayer가 이미 실행 중")
            return
        }

        // URI 가져오기
        val uriString = intent.getStringExtra("EXTRA_SOUND")
        // An empty string in the extra counts as absent and falls through to the saved preference.
        val alarmUri = if (!uriString.isNullOrEmpty()) {
            Uri.parse(uriString)
        } else {
            // SharedPreferences에서 확인
            val prefs = getSharedPreferences("ShiftAlarmPrefs", MODE_PRIVATE)
            val savedUri = prefs.getString("alarm_uri", null)
            if (savedUri != null) {
                Uri.parse(savedUri)
            } else {
                // 시스템 알람음 fallback
                Settings.System.DEFAULT_ALARM_ALERT_URI
            }
        }

        // 오디오 속성 설정
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_ALARM)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
            .build()

        // 알람 볼륨 설정
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as android.media.AudioManager
        // The ringer mode is only logged; the alarm stream is raised to maximum whatever the mode
        // is.
        val currentRingerMode = audioManager.ringerMode
        
        try {
            val max = audioManager.getStreamMaxVolume(android.media.AudioManager.STREAM_ALARM)
            // 알람 스트림 볼륨을 최대로 설정
            audioManager.setStreamVolume(android.media.AudioManager.STREAM_ALARM, max, 0)
            android.util.Log.d("AlarmActivity", "알람 볼륨 설정: $max (RingerMode: $currentRingerMode)")
        } catch (e: Exception) {
            android.util.Log.w("AlarmActivity", "알람 볼륨 설정 실패", e)
        }

        // Primary MediaPlayer 시작 (사용자 지정음)
        var soundStarted = false
        try {
            // Releases any earlier player before replacing the reference, so a native player is
            // not left behind. The reference is set before setup, so a failing player is released too.
            mediaPlayer?.release()
            android.media.MediaPlayer().also { mediaPlayer = it }.apply {
                setAudioAttributes(audioAttributes)
                setDataSource(this@AlarmActivity, alarmUri)
                isLooping = true
                setVolume(1.0f, 1.0f)
                prepare()
                start()
            }
            soundStarted = true
            android.util.Log.d("AlarmActivity", "MediaPlayer 시작 성공 (사용자 지정음)")
        } catch (e: Exception) {
            // Fallback 1: 시스템 기본값 시도
            android.util.Log.e("AlarmActivity", "MediaPlayer 시작 실패 (사용자 지정음), fallback 시도", e)
            try {
                // Reached when any step on the chosen URI throws, including setDataSource or
                // prepare.
                val fallbackUri = Settings.System.DEFAULT_ALARM_ALERT_URI
                mediaPlayer?.release()
                android.media.MediaPlayer().also { mediaPlayer = it }.apply {
                    setAudioAttributes(audioAttributes)
                    setDataSource(this@AlarmActivity, fallbackUri)
                    isLooping = true
                    setVolume(1.0f, 1.0f)
                    prepare()
                    start()
                }
                soundStarted = true
                android.util.Log.d("AlarmActivity", "MediaPlayer 시작 성공 (Fallback 1: 시스템 기본)")
            } catch (e2: Exception) {
                // Fallback 2: RingtoneManager 기본 알람음
                android.util.Log.e("AlarmActivity", "Fallback 1 실패", e2)
                try {
                    val defaultUri = android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_ALARM)
                    mediaPlayer?.release()
                    android.media.MediaPlayer().also { mediaPlayer = it }.apply {
                        setAudioAttributes(audioAttributes)
                        setDataSource(this@AlarmActivity, defaultUri)
                        isLooping = true
                        setVolume(1.0f, 1.0f)
                        prepare()
                        start()
                    }
                    soundStarted = true
                    android.util.Log.d("AlarmActivity", "MediaPlayer 시작 성공 (Fallback 2: RingtoneManager)")
                } catch (e3: Exception) {
                    android.util.Log.e("AlarmActivity", "모든 MediaPlayer 시작 실패", e3)
                    mediaPlayer?.release()
                }
            }
        }

        // 진동 시작
        vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        try {
            // Waits 0 ms, vibrates 1000 ms, pauses 500 ms and vibrates 1000 ms. Repeat index 0
            // loops the whole pattern until stopAlarm calls cancel().
            val pattern = longArrayOf(0, 1000, 500, 1000)
            val effect = android.os.VibrationEffect.createWaveform(pattern, 0)
            vibrator?.vibrate(effect)
            android.util.Log.d("AlarmActivity", "진동 시작 성공")
        } catch (e: Exception) {
            android.util.Log.e("AlarmActivity", "진동 시작 실패", e)
        }

        // 사운드 재생 실패 시 사용자 알림
        if (!soundStarted) {
            Toast.makeText(this, "알람음 재생에 실패했습니다. 진동으로 알려드립니다.", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Reached from the snooze button and from the five-minute timeout. When no repeats are left,
     * nothing is scheduled and only a message is shown.
     */
    private fun snoozeAlarm() {
        val snoozeMin = intent.getIntExtra("EXTRA_SNOOZE", 5)
        val repeatCount = intent.getIntExtra("EXTRA_SNOOZE_REPEAT", 3)
        val soundUri = intent.getStringExtra("EXTRA_SOUND")

        if (repeatCount > 0) {
            // 99 is passed on unchanged so it never runs out; 3 becomes 2 and 1 becomes 0, and a
            // later snooze at 0 takes the else branch.
            val nextRepeat = if (repeatCount == 99) 99 else repeatCount - 1
            scheduleSnooze(this, snoozeMin, soundUri, nextRepeat)
        } else {
            Toast.makeText(this, "다시 울림 횟수를 모두 소모하여 알람을 종료합니다.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Called from dismiss, snooze, timeout, onNewIntent and onDestroy. Null-safe calls and reset
     * fields let repeated calls do nothing extra, and errors during teardown are swallowed.
     */
    private fun stopAlarm() {
        stopService(android.content.Intent(this, AlarmForegroundService::class.java))
        
        try {
            mediaPlayer?.apply { if (isPlaying) stop(); release() }
        } catch (e: Exception) { }
        mediaPlayer = null
        
        try {
            vibrator?.cancel()
        } catch (e: Exception) { }
        vibrator = null
        
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Clears the notification posted under id 1.
        notificationManager.cancel(1)
    }

    /**
     * setIntent makes the later snooze and sound lookups read the new extras. The auto-stop timer
     * from onCreate keeps running and is not restarted.
     */
    override fun onNewIntent(intent: android.content.Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        val shiftType = intent.getStringExtra("EXTRA_SHIFT") ?: "근무"
        binding.tvShiftType.text = if (shiftType == "SNOOZE") {
            "다시 울림 알람"
        } else {
            "[$shiftType] 근무 알람"
        }
        stopAlarm()
        startAlarm()
    }

    /**
     * Applies the window flags again in case the window was reattached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-apply window flags in case window is reattached
        setupWindowFlags()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending auto-snooze, so it cannot fire after the activity is gone.
        autoStopHandler.removeCallbacksAndMessages(null) // 핸들러 정리
        stopAlarm()
        unregisterKeyguardListener()
    }

    /**
     * 잠금 해제 상태 변화 감지 등록
     */
    private fun registerKeyguardListener() {
        // The safe cast leaves keyguardManager null if the service is unavailable, and both
        // keyguard checks then return false.
        keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
        keyguardCallback = object : KeyguardManager.KeyguardDismissCallback() { }
    }

    /**
     * 잠금 해제 상태 변화 감지 해제
     */
    private fun unregisterKeyguardListener() {
        keyguardCallback = null
    }

    /**
     * KeyguardManager를 통해 잠금 해제 상태 확인
     */
    private fun isKeyguardLocked(): Boolean {
        // Returns false when the manager is null or registerKeyguardListener has not run yet.
        return keyguardManager?.isKeyguardLocked ?: false
    }

    /**
     * 화면 잠금이 보안 기능인지 확인 (PIN, 패턴, 비밀번호 등)
     */
    private fun isKeyguardSecure(): Boolean {
        // Returns false when the manager is null, the same as the lock check above.
        return keyguardManager?.isKeyguardSecure ?: false
    }

    /**
     * Sound and vibration stop only through stopAlarm, so the alarm keeps ringing while paused.
     */
    override fun onPause() {
        super.onPause()
        // Activity가 일시정지되어도 알람은 계속 실행
        android.util.Log.d("AlarmActivity", "onPause - 알람 계속 유지")
    }

    /**
     * Sound keeps playing while the activity is stopped; only onDestroy or a user action ends it.
     */
    override fun onStop() {
        super.onStop()
        // Activity가 중단되어도 알람은 계속 실행
        android.util.Log.d("AlarmActivity", "onStop - 알람 계속 유지")
    }

    /**
     * Hides the system bars again once focus returns, for example after the notification shade
     * closes.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Window gained focus - re-apply full-screen mode
            setFullscreenMode()
            android.util.Log.d("AlarmActivity", "Window focus regained")
        }
    }
}

package com.example.shiftalarm

import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import android.view.View
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

// Base of the tests: each test gets a fresh app, database and WorkManager, on a phone-size screen.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
abstract class AppTest {
    val context: Context get() = RuntimeEnvironment.getApplication()
    val prefs get() = context.getSharedPreferences("ShiftAlarmPrefs", Context.MODE_PRIVATE)
    val dao get() = AppDatabase.getDatabase(context).shiftDao()
    val alarmManager get() = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    @Before
    fun initApp() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
    }

    @After
    fun resetSingletons() {
        AppDatabase::class.java.getDeclaredField("INSTANCE").run {
            isAccessible = true
            (get(null) as AppDatabase?)?.close()
            set(null, null)
        }
        // FileProvider keeps the paths of the first test's data folder
        FileProvider::class.java.getDeclaredField("sCache").run { isAccessible = true; (get(null) as MutableMap<*, *>).clear() }
        for (name in listOf("sDefaultInstance", "sDelegatedInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).run { isAccessible = true; set(null, null) }
        }
    }

    // Runs the main looper until the app's coroutines have produced what the test waits for.
    fun waitUntil(what: String = "condition", check: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    fun launchMain(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil("the month grid") { activity.binding.otherTeamsContainer.childCount > 0 }
        settle()
        return activity
    }

    // The day cell of the grid on screen for a date of the month shown.
    fun cell(activity: MainActivity, date: LocalDate): View {
        val position = date.withDayOfMonth(1).dayOfWeek.value % 7 + date.dayOfMonth - 1
        return activity.binding.calendarGrid.findViewHolderForAdapterPosition(position)!!.itemView
    }

    // AlarmManager entries that fire the given receiver.
    fun scheduled(receiver: Class<*>) =
        alarmManager.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.component?.className == receiver.name }

    fun at(date: LocalDate, time: String) =
        LocalDateTime.of(date, LocalTime.parse(time)).atZone(SEOUL_ZONE).toInstant().toEpochMilli()

    fun settle() = repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10) }
}

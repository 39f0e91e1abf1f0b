/*
 * Logs alarm lifecycle messages to Logcat under one shared tag. Each event kind uses its own
 * level, from debug for generic events up to error for cancellations.
 */
import android.util.Log

/**
 * 알람 이벤트를 로깅하기 위한 유틸리티 클래스입니다.
 * 각 메소드는 알람의 다양한 이벤트를 디버그, 정보, 경고 및 오류 레벨로 로그에 기록합니다.
 */
class AlarmEventLogger {
    companion object {
        private const val TAG = "AlarmEventLogger"
    }

    // 일반 이벤트 로깅
    fun logAlarmEvent(event: String) {
        // Adds the wall-clock time in epoch milliseconds to the message. The other methods add no
        // timestamp of their own.
        Log.d(TAG, "Alarm Event: $event at ${System.currentTimeMillis()}")
    }

    // 알람이 설정될 때의 로그
    fun logAlarmSet(alarmId: Int, time: String) {
        Log.i(TAG, "Alarm set: ID = $alarmId, Time = $time")
    }

    // 알람이 트리거될 때의 로그
    fun logAlarmTriggered(alarmId: Int) {
        Log.w(TAG, "Alarm triggered: ID = $alarmId")
    }

    // 알람이 취소될 때의 로그
    fun logAlarmCanceled(alarmId: Int) {
        Log.e(TAG, "Alarm canceled: ID = $alarmId")
    }
}

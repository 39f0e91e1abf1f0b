/*
 * Receives the result of a keyguard dismiss request and only logs it. Error, success and
 * cancellation each write one Logcat line under the AlarmActivity tag, with no other side effect
 * on the alarm flow.
 */
package com.example.shiftalarm

import android.app.KeyguardManager
import android.util.Log

/**
 * 잠금 화면을 해제하려는 시도의 결과를 처리하는 리스너입니다.
 */
class KeyguardDismissListener : KeyguardManager.KeyguardDismissCallback() {

    /**
     * 잠금 해제 시도가 실패했을 때 호출됩니다.
     */
    override fun onDismissError() {
        Log.e("AlarmActivity", "Keyguard dismiss error")
    }

    /**
     * 사용자가 성공적으로 잠금을 해제했을 때 호출됩니다.
     */
    override fun onDismissSucceeded() {
        Log.d("AlarmActivity", "Keyguard dismissed successfully - 사용자가 패턴/지문으로 해제함")
    }

    /**
     * 사용자가 잠금 해제 시도를 취소했을 때 호출됩니다.
     */
    override fun onDismissCancelled() {
        Log.d("AlarmActivity", "Keyguard dismiss cancelled")
    }
}

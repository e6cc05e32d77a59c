/*
 * Runs the action once the view is tapped requiredClicks times, each tap within interval
 * milliseconds of the previous one. A longer gap resets the count, and reaching the target also
 * resets it.
 */
package com.pelnotor.app.utils

import android.os.Handler
import android.os.Looper
import android.view.View

fun View.setMultiClickListener(requiredClicks: Int = 5, interval: Long = 2000, action: () -> Unit) {
    var clickCount = 0
    val handler = Handler(Looper.getMainLooper())

    setOnClickListener {
        clickCount++

        handler.removeCallbacksAndMessages(null)

        if (clickCount >= requiredClicks) {
            clickCount = 0
            action()
        } else {
            handler.postDelayed({
                clickCount = 0
            }, interval)
        }
    }
}

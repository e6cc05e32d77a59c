/*
 * Decides whether the biometric prompt should be shown, based on the biometry preference, an
 * in-memory authenticated flag and the time of the last recordTime call.
 */
package com.pelnotor.app.common.biometric

import com.pelnotor.app.common.data.preferences.Preferences
import com.pelnotor.app.common.data.preferences.biometryEnabled
import javax.inject.Inject
import javax.inject.Singleton


@Singleton
class BiometricPresenterManager @Inject constructor(private val preferences: Preferences) {
    private var lastTime: Long? = null
    private var isAuthenticated: Boolean = false

    fun setAuthenticated(authenticated: Boolean) {
        isAuthenticated = authenticated
    }

    fun recordTime() {
        lastTime = System.currentTimeMillis()
    }

    fun shouldShowBiometricAuthentication(): Boolean {
        if (!preferences.biometryEnabled) return false

        // After authentication, the prompt returns only after 300000 ms of idle time: with a time
        // recorded at t, a check at t+299999 gives false and one at t+300000 gives true. A false
        // flag or a reset forces the prompt.
        return if (lastTime == null || !isAuthenticated) true
        else (System.currentTimeMillis() - (lastTime ?: 0)) >= IDLE_TIME_THRESHOLD
    }

    fun reset() {
        lastTime = null
    }

    companion object {
        const val IDLE_TIME_THRESHOLD = 300000
    }
}

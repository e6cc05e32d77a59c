/*
 * Wraps the androidx biometric library, allowing strong biometrics only. isBiometricAvailable
 * reports whether the device can currently authenticate this way, and callers can check it before
 * calling authenticate. authenticate shows a system prompt and delivers its outcome on the main
 * thread to the success, error or PIN callback.
 */
package com.pelnotor.app.common.biometric

import android.content.Context

import androidx.biometric.BiometricManager.Authenticators
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BiometricManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val authenticators = Authenticators.BIOMETRIC_STRONG

    fun isBiometricAvailable(): Boolean {
        // The name is fully qualified because this class is also called BiometricManager. Any
        // status other than BIOMETRIC_SUCCESS, for example when no biometrics are enrolled, gives
        // false.
        val biometricManager = androidx.biometric.BiometricManager.from(context)
        return biometricManager.canAuthenticate(authenticators) == androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS
    }

    fun authenticate(
        activity: FragmentActivity,
        title: String,
        subtitle: String,
        negativeButtonText: String,
        onSuccess: () -> Unit,
        onError: (String) -> Unit,
        onUsePin: () -> Unit
    ) {
        val executor = ContextCompat.getMainExecutor(context)

        val biometricPrompt = BiometricPrompt(activity, executor, object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                onSuccess()
            }

            override fun onAuthenticationError(code: Int, err: CharSequence) {
                when(code) {
                    // Pressing the negative button arrives as an error code and is sent to
                    // onUsePin. Every other error, including a user cancel, goes to onError with
                    // the system's message. Rejected attempts reach no callback here.
                    BiometricPrompt.ERROR_NEGATIVE_BUTTON -> onUsePin()
                    else -> onError(err.toString())
                }
            }
        })

        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setSubtitle(subtitle)
            .setAllowedAuthenticators(Authenticators.BIOMETRIC_STRONG)
            .setNegativeButtonText(negativeButtonText)
            .build()

        biometricPrompt.authenticate(promptInfo)
    }
}

/*
 * Immutable snapshot of the unlock screen: typed digits, remaining tries, reset dialog flag, error
 * and biometric availability.
 */
package com.pelnotor.app.pin.presentation.unlock

import com.pelnotor.app.pin.presentation.UiText

data class UnlockState(
    val enteredPin: String = "",
    val attemptsLeft: Int = 5,
    val isResetDialogVisible: Boolean = false,
    val error: UiText? = null,
    val canUseBiometric: Boolean = false
)

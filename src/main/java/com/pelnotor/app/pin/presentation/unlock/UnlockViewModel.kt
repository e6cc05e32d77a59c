/*
 * Drives the PIN unlock screen. Digit taps build a four-digit entry in the state flow, and a
 * complete entry is checked against the repository in a coroutine. Screen data lives in the state,
 * while one-off outcomes (success, logout, reset done) go out through the effects flow. A private
 * failure counter decides when the fifth wrong PIN triggers logout.
 */
package com.pelnotor.app.pin.presentation.unlock

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pelnotor.app.R
import com.pelnotor.app.common.biometric.BiometricManager
import com.pelnotor.app.pin.data.PinRepository
import com.pelnotor.app.pin.presentation.UiText

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class UnlockViewModel @Inject constructor(
    private val repository: PinRepository,
    private val biometricManager: BiometricManager
) : ViewModel() {

    private val _state = MutableStateFlow(UnlockState())
    val state: StateFlow<UnlockState> = _state.asStateFlow()

    /**
     * With no replay or buffer, an effect emitted while nothing collects is dropped, and emit
     * suspends until current collectors receive it.
     */
    private val _effects = MutableSharedFlow<UnlockEffect>()
    val effects: SharedFlow<UnlockEffect> = _effects.asSharedFlow()

    /**
     * Counts failed checks for this ViewModel's lifetime; it only grows, and attemptsLeft is
     * derived from it.
     */
    private var attempts = 0

    init {
        _state.update {
            it.copy(
                canUseBiometric = biometricManager.isBiometricAvailable()
            )
        }
    }

    fun onDigit(value: Int) {
        // A full PIN is being verified; further taps wait until it is cleared.
        if (_state.value.enteredPin.length == 4) return
        // take(4) caps the entry even for a multi-digit value: "123" plus 45 gives "1234".
        val newPin = (_state.value.enteredPin + value).take(4)

        _state.update {
            it.copy(enteredPin = newPin)
        }

        if (newPin.length == 4) {
            verify(newPin)
        }
    }

    /**
     * On an empty entry dropLast leaves it empty; any error is hidden either way.
     */
    fun onBackspace() {
        _state.update {
            it.copy(
                enteredPin = it.enteredPin.dropLast(1),
                error = null
            )
        }
    }

    fun onResetClick() {
        _state.update {
            it.copy(isResetDialogVisible = true)
        }
    }

    fun onResetDismiss() {
        _state.update {
            it.copy(isResetDialogVisible = false)
        }
    }

    /**
     * The PIN is cleared before the dialog closes and ResetCompleted is emitted.
     */
    fun onResetConfirm() {
        viewModelScope.launch {
            repository.clearPin()
            _state.update {
                it.copy(isResetDialogVisible = false)
            }
            _effects.emit(UnlockEffect.ResetCompleted)
        }
    }

    private fun verify(pin: String) {
        viewModelScope.launch {
            val ok = repository.verifyPin(pin)

            if (!ok) {
                attempts++

                val remaining = 5 - attempts

                // The fifth failure emits Logout and leaves the state untouched. Earlier failures
                // clear the entry, e.g. the second gives remaining = 3.
                if (attempts >= 5) {
                    _effects.emit(UnlockEffect.Logout)
                    return@launch
                }

                _state.update {
                    it.copy(
                        enteredPin = "",
                        attemptsLeft = remaining,
                        error = UiText.StringResource(
                            R.string.incorrect_pin
                        )
                    )
                }
            } else {
                _effects.emit(UnlockEffect.UnlockSuccess)

                _state.update {
                    it.copy(enteredPin = "")
                }
            }
        }
    }
}

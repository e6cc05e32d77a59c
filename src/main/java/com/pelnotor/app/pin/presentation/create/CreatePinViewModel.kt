/*
 * Gathers taps into a four-digit PIN and runs a create-then-confirm flow. onDigit appends each
 * digit and, at four digits, calls handle. handle either stores the entry and moves to Confirm, or
 * compares it with the stored one. A match saves through the repository and emits a one-shot
 * success event on effects. A mismatch resets everything with an error. state carries what the
 * screen draws, while effects carries events.
 */
package com.pelnotor.app.pin.presentation.create

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelnotor.app.pin.data.PinRepository
import com.pelnotor.app.pin.presentation.UiText
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CreatePinViewModel @Inject constructor(
    private val repo: PinRepository
) : ViewModel(){
    private val _state = MutableStateFlow(CreatePinState())
    val state : StateFlow<CreatePinState> = _state

    /**
     * This flow has no replay, so an emission made while nothing is collecting is lost.
     */
    private val _effects = MutableSharedFlow<CreatePinEffects>()
    val effects: SharedFlow<CreatePinEffects> = _effects.asSharedFlow()

    fun onDigit(digit: Int){
        val current = _state.value
        // A full PIN is being saved; further taps wait until it is cleared.
        if (current.enteredPin.length == 4) return
        // The digit is appended as text, so "123" plus 45 gives "12345", and take(4) cuts it back
        // to "1234".
        val newPin = (current.enteredPin + digit).take(4)
        _state.value = current.copy(enteredPin = newPin)
        if (newPin.length == 4) handle(newPin)
    }

    fun onBackspace(){
        // dropLast on an empty PIN returns an empty string, so an extra backspace does nothing.
        _state.update { it.copy(enteredPin = it.enteredPin.dropLast(1)) }
    }

    private fun handle(pin : String){
        val cur = _state.value
        when(cur.step){
            // Clearing enteredPin reopens the length guard in onDigit so the confirmation can be
            // typed.
            Step.Create -> _state.value = cur.copy(
                step = Step.Confirm,
                enteredPin = "",
                firstPin = pin
            )
            Step.Confirm -> {
                if (cur.firstPin == pin) {
                    // enteredPin keeps four digits until the save finishes, so onDigit ignores
                    // taps meanwhile.
                    viewModelScope.launch {
                        repo.savePin(pin)
                        // This is built from cur, the snapshot taken before the launch, so the
                        // step stays Confirm and firstPin is kept.
                        _state.value = cur.copy(enteredPin="", error = null)
                        _effects.emit(CreatePinEffects.PinCreatedSuccess)
                    }
                } else {
                    // Start over from the first step and report the mismatch
                    _state.value = CreatePinState(
                        step = Step.Create,
                        enteredPin = "",
                        firstPin = null,
                        error = UiText.DynamicString("PINs don't match")
                    )
                }
            }
        }
    }
}

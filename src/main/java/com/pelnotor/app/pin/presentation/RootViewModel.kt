/*
 * Chooses the root screen and switches it on lock, unlock, logout and preference changes. With the
 * biometryEnabled preference off, Home is used; otherwise a stored PIN leads to Unlock and no PIN
 * leads to CreatePin. The UI observes the result through one StateFlow.
 */
package com.pelnotor.app.pin.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelnotor.app.common.data.preferences.Preferences
import com.pelnotor.app.common.data.preferences.biometryEnabled
import com.pelnotor.app.pin.data.PinRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class RootViewModel @Inject constructor(
    private val pinRepository: PinRepository,
    private val preferences: Preferences,
) : ViewModel() {

    /**
     * Null until the launched start check sets it; observers should treat null as undecided.
     */
    private val _destination = MutableStateFlow<RootDestination?>(null)
    val destination: StateFlow<RootDestination?> = _destination

    init {
        decideStartDestination()
    }

    private fun decideStartDestination() {
        viewModelScope.launch {
            _destination.value = when {
                !isBiometryEnabled() -> RootDestination.Home
                pinRepository.hasPin() -> RootDestination.Unlock
                else -> RootDestination.CreatePin
            }
        }
    }

    fun onUnlocked() {
        _destination.value = RootDestination.Home
    }

    fun lock() {
        viewModelScope.launch {
            // Locking only ever moves to Unlock; with the preference off or no PIN stored, the
            // destination is left unchanged.
            if (!isBiometryEnabled()) return@launch
            if (pinRepository.hasPin()) {
                _destination.value = RootDestination.Unlock
            }
        }
    }

    // при логауте
    fun onLoggedOut() {
        // Turns the preference off after clearing the PIN, so later start checks pick Home.
        viewModelScope.launch {
            pinRepository.clearPin()
            preferences.biometryEnabled = false
            _destination.value = RootDestination.Home
        }
    }

    fun onBiometryEnabledChanged(enabled: Boolean) {
        viewModelScope.launch {
            _destination.value = when {
                !enabled -> RootDestination.Home
                // A PIN exists, so the current screen is kept; if the start check has not set one
                // yet, null becomes Home.
                pinRepository.hasPin() -> _destination.value ?: RootDestination.Home
                else -> RootDestination.CreatePin
            }
        }
    }

    private fun isBiometryEnabled(): Boolean = preferences.biometryEnabled
}

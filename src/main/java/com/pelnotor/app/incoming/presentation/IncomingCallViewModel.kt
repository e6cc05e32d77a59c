/*
 * Drives the incoming-call screen: the UI sends IncomingEvent values to onEvent, which either
 * requests the socket connection and publishes the device locale into the observable state, or
 * passes a decline for the given JID to the signalling manager.
 */
package com.pelnotor.app.incoming.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelnotor.app.common.data.websocket.CallSignallingManager
import com.pelnotor.app.common.data.websocket.WebSocketManager
import com.pelnotor.app.common.presentation.Event
import com.pelnotor.app.utils.helpers.LocaleHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class IncomingCallViewModel @Inject constructor(
    private val webSocketManager: WebSocketManager,
    private val callSignallingManager: CallSignallingManager,
    private val localeHelper: LocaleHelper

) : ViewModel() {

    companion object {
        val TAG = this::class.simpleName
    }

    /**
     * Only this class writes the state; the UI reads the read-only view below, whose initial value
     * holds no locale.
     */
    private val _state = MutableStateFlow(IncomingState())

    val state: StateFlow<IncomingState> = _state.asStateFlow()

    /**
     * Decline forwards the JID unchanged and leaves the state untouched.
     */
    fun onEvent(event: IncomingEvent) {
        when (event) {
            is IncomingEvent.Prepare -> prepare()
            is IncomingEvent.Decline -> callSignallingManager.declineCall(event.targetJid)
        }
    }

    private fun prepare() {
        // Each Prepare repeats the connection request before the locale is published.
        webSocketManager.connect()
        prepareLocale()
    }

    private fun prepareLocale() {
        // The locale is read on the calling thread; only the state update runs in viewModelScope,
        // so it is skipped once the ViewModel is cleared.
        val locale = localeHelper.getCurrentLocale()
        viewModelScope.launch {
            // A fresh Event so observers consume the locale once
            _state.update {
                it.copy(
                    locale = Event(locale)
                )
            }
        }
    }
}

/*
 * The two actions IncomingCallViewModel.onEvent handles: preparing the screen, or declining.
 */
package com.pelnotor.app.incoming.presentation

sealed class IncomingEvent {
    object Prepare : IncomingEvent()
    data class Decline(val targetJid: String) : IncomingEvent()
}

/*
 * Asks JitsiMeetViewModel to answer a call with target JID and token.
 */
package com.pelnotor.app.jitsimeet

sealed class JitsiMeetEvent {
    data class CallAcceptedEvent(val target: String, val token: String): JitsiMeetEvent()
}

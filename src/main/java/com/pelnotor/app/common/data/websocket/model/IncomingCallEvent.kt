/*
 * Call-event for a target, carrying token, nick and avatar strings; only type has a default.
 */
package com.pelnotor.app.common.data.websocket.model

data class IncomingCallEvent(
    override val id: String,
    override val type: CallRequestsType = CallRequestsType.CALL_EVENT,
    val target: String,
    val token: String,
    val nick: String,
    val avatar: String
) : CallRequestEvent()

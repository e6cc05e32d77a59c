/*
 * Cancel-event naming the call id and target; type defaults to CANCEL_EVENT.
 */
package com.pelnotor.app.common.data.websocket.model

data class CancelCallEvent(
    override val id: String,
    override val type: CallRequestsType = CallRequestsType.CANCEL_EVENT,
    val target: String,
) : CallRequestEvent()

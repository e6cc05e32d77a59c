/*
 * Sealed base for incoming events, whose id is read-only, unlike the id on CallRequest.
 */
package com.pelnotor.app.common.data.websocket.model

sealed class CallRequestEvent {
    abstract val type: CallRequestsType
    abstract val id: String
}

/*
 * Sealed base for outgoing requests; id is a var, so it can be set after construction.
 */
package com.pelnotor.app.common.data.websocket.model

sealed class CallRequest {
    abstract val type: CallRequestsType
    abstract var id: String
}

/*
 * Outgoing cancel request; id defaults to empty, and target stays mutable.
 */
package com.pelnotor.app.common.data.websocket.model

data class CancelCallRequest(
    override var id: String = "",
    override val type: CallRequestsType = CallRequestsType.CANCEL_CALL,
    var target: String
) : CallRequest()

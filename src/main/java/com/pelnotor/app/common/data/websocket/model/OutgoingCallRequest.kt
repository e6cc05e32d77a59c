/*
 * Names a call target in a CALL-typed request whose id can be reassigned later.
 */
package com.pelnotor.app.common.data.websocket.model

data class OutgoingCallRequest(
    override var id: String = "",
    override val type: CallRequestsType = CallRequestsType.CALL,
    val target: String
):CallRequest()

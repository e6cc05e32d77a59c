/*
 * Pairs an id and a token with a CALL type and a result that defaults to SUCCESS.
 */
package com.pelnotor.app.common.data.websocket.model

data class OutgoingCallAnswer(
    override val id: String,
    override val type: CallRequestsType = CallRequestsType.CALL,
    val result: RequestResult = RequestResult.SUCCESS,
    val token: String
):CallRequestEvent()

/*
 * Error reply carrying a message; unlike most events, its type must be passed in.
 */
package com.pelnotor.app.common.data.websocket.model

data class CallAnswerError(
    override val id: String,
    override val type: CallRequestsType,
    var result: RequestResult = RequestResult.ERROR,
    val message: String
) : CallRequestEvent()

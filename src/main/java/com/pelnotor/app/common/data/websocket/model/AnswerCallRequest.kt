/*
 * Outgoing answer to a target; id defaults to empty and, like result, stays mutable.
 */
package com.pelnotor.app.common.data.websocket.model

data class AnswerCallRequest(
    override var id: String = "",
    override val type: CallRequestsType = CallRequestsType.ANSWER,
    val target: String,
    var result: EventResult
) : CallRequest()

/*
 * Carries an answer-event: the call id, its target and an OK or CANCEL result.
 */
package com.pelnotor.app.common.data.websocket.model

data class AnswerCallEvent(
    override val id: String,
    override val type: CallRequestsType = CallRequestsType.ANSWER_EVENT,
    val target: String,
    val result: EventResult
) : CallRequestEvent()

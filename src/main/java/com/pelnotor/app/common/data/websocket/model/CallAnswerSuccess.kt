/*
 * Success reply; the caller supplies type, and result defaults to SUCCESS.
 */
package com.pelnotor.app.common.data.websocket.model

data class CallAnswerSuccess(
    override val id: String,
    override val type: CallRequestsType,
    var result: RequestResult = RequestResult.SUCCESS,
) : CallRequestEvent()

/*
 * Carries an event id, with its type defaulting to INIT and its result defaulting to SUCCESS.
 */
package com.pelnotor.app.common.data.websocket.model

data class InitEventSuccess(
    override val id: String,
    override val type: CallRequestsType = CallRequestsType.INIT,
    val result: RequestResult = RequestResult.SUCCESS
):CallRequestEvent()

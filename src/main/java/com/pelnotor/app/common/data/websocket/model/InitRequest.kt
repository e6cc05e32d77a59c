/*
 * Carries a token in an INIT-typed request whose id stays reassignable after construction.
 */
package com.pelnotor.app.common.data.websocket.model

data class InitRequest(
    override var id: String = "",
    override val type:CallRequestsType = CallRequestsType.INIT,
    val token:String
):CallRequest()

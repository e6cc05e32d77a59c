/*
 * Lists the message types. Each constant's SerializedName equals its value, so Gson reads and
 * writes the same string that value holds.
 */
package com.pelnotor.app.common.data.websocket.model

import com.google.gson.annotations.SerializedName

enum class CallRequestsType(val value: String) {
    @SerializedName("init") INIT("init"),
    @SerializedName("call") CALL("call"),
    @SerializedName("call-event") CALL_EVENT("call-event"),
    @SerializedName("answer") ANSWER("answer"),
    @SerializedName("answer-event") ANSWER_EVENT("answer-event"),
    @SerializedName("cancel-call") CANCEL_CALL("cancel-call"),
    @SerializedName("cancel-event") CANCEL_EVENT("cancel-event")
}

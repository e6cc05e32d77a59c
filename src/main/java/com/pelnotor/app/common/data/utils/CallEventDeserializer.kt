/*
 * Turns a call-signalling JSON object into the concrete CallRequestEvent subtype named by its
 * "type" string. Each branch builds a new default Gson with no registered adapters, so decoding
 * the chosen subtype does not come back into this deserializer. A missing or unmatched type throws
 * instead of returning a partial event.
 */
package com.pelnotor.app.common.data.utils

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.pelnotor.app.common.data.websocket.model.AnswerCallEvent
import com.pelnotor.app.common.data.websocket.model.CallAnswerError
import com.pelnotor.app.common.data.websocket.model.CallAnswerSuccess
import com.pelnotor.app.common.data.websocket.model.CallRequestEvent
import com.pelnotor.app.common.data.websocket.model.CallRequestsType
import com.pelnotor.app.common.data.websocket.model.CancelCallEvent
import com.pelnotor.app.common.data.websocket.model.IncomingCallEvent
import com.pelnotor.app.common.data.websocket.model.OutgoingCallAnswer
import java.lang.reflect.Type

class CallEventDeserializer : JsonDeserializer<CallRequestEvent> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CallRequestEvent {
        // The "type" string is compared with each CallRequestsType value, and the first match
        // wins. A null element, a missing "type" field or a string that matches no entry ends in
        // IllegalArgumentException.
        val type = json?.asJsonObject?.get("type")?.asString?.let { type ->
            CallRequestsType.entries.firstOrNull { it.value == type }
        } ?: throw IllegalArgumentException("Unknown type")

        // Each named type maps to exactly one model class.
        return when (type) {
            CallRequestsType.CALL -> Gson().fromJson(json, OutgoingCallAnswer::class.java)
            CallRequestsType.CALL_EVENT -> Gson().fromJson(json, IncomingCallEvent::class.java)
            CallRequestsType.ANSWER_EVENT -> Gson().fromJson(json, AnswerCallEvent::class.java)
            CallRequestsType.CANCEL_EVENT -> Gson().fromJson(json, CancelCallEvent::class.java)
            // Any other type is an answer result: try the success shape first, then the error shape
            else -> try {
                Gson().fromJson(json, CallAnswerSuccess::class.java)
            } catch (e: Exception) {
                Gson().fromJson(json, CallAnswerError::class.java)
            }
        }
    }
}

/*
 * Answer outcome; Gson maps OK and CANCEL to "ok" and "cancel".
 */
package com.pelnotor.app.common.data.websocket.model

import com.google.gson.annotations.SerializedName

enum class EventResult {
    @SerializedName("ok") OK,
    @SerializedName("cancel") CANCEL,
}

/*
 * Gson reads and writes these values as the lowercase strings "error" and "success" through the
 * SerializedName annotations.
 */
package com.pelnotor.app.common.data.websocket.model

import com.google.gson.annotations.SerializedName

enum class RequestResult {
    @SerializedName("error")
    ERROR,
    @SerializedName("success")
    SUCCESS
}

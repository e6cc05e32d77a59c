/*
 * Holds screen text either as a string resource with format arguments or as a literal string,
 * resolved only once a Context is available.
 */
package com.pelnotor.app.pin.presentation

import android.content.Context

sealed class UiText {
    data class StringResource(
        val resId: Int,
        val args: List<Any> = emptyList(),
    ) : UiText()

    data class DynamicString(val value: String) : UiText()

    fun asString(context: Context): String = when (this) {
        is StringResource -> context.getString(resId, *args.toTypedArray())
        is DynamicString -> value
    }
}

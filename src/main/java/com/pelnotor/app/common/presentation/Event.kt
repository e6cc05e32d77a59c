package com.pelnotor.app.common.presentation

/**
 * This is a little wrapper used to represent data that is consumed only once.
 */
data class Event<out T>(private val content: T) {

    /**
     * This flag sits outside the constructor, so data class equals, hashCode and copy ignore it.
     */
    private var hasBeenHandled = false

    /**
     * Returns the content and prevents its use again.
     */
    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
}

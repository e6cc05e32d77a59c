/*
 * Wraps a string-to-string params map; equality compares the map's entries.
 */
package com.pelnotor.app.utils.model

data class PushParamBody(val params: Map<String, String>)

/*
 * Parses JSON into the given class and returns null instead of throwing when parsing fails.
 */
package com.pelnotor.app.common.data.model

import com.google.gson.Gson

fun <T> Gson.resolve(json: String, clazz: Class<T>): T? {
    return try {
        fromJson(json, clazz)
    } catch (e: Exception) {
        null
    }
}

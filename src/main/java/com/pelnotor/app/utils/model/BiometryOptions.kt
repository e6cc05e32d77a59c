/*
 * Holds a single flag for whether biometry is enabled, compared by value.
 */
package com.pelnotor.app.utils.model

data class BiometryOptions(val enabled: Boolean)

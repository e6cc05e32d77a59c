/*
 * Compile-time boolean switches, all set to true, which are inlined wherever they're read.
 */
package com.pelnotor.app.utils

object FeatureFlags {
    const val BIOMETRIC_AUTH_ENABLED = true
    const val OPEN_EXTERNAL_LINK_ENABLED = true
    const val DARK_THEME_ENABLED = true
}

/*
 * Lists three theme choices; name and valueOf use these exact lowercase spellings.
 */
package com.pelnotor.app.utils.model

enum class AppTheme {
    light,
    dark,
    system
}

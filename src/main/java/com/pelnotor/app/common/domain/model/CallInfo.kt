/*
 * Call details where every field is nullable, so readers must handle absence.
 */
package com.pelnotor.app.common.domain.model

data class CallInfo(
    val from: String?,
    val to: String?,
    val nick: String?,
    val url: String?,
    val thumbnail: String?
)

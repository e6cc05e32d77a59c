/*
 * Screen state: a ready flag and a locale wrapped for single consumption.
 */
package com.pelnotor.app.incoming.presentation

import com.pelnotor.app.common.presentation.Event
import java.util.Locale

data class IncomingState(
    val ready: Boolean = false,
    val locale: Event<Locale?> = Event(null),
)

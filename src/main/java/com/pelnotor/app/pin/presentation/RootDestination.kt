/*
 * The three screens the root navigation can show; RootViewModel picks among them.
 */
package com.pelnotor.app.pin.presentation

sealed interface RootDestination {
    data object Unlock : RootDestination
    data object CreatePin : RootDestination
    data object Home : RootDestination
}

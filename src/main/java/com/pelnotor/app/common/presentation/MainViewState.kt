/*
 * Holds the main screen's whole UI state as one immutable value.
 */
package com.pelnotor.app.common.presentation

import com.pelnotor.app.common.utils.ConnectivityObserver

data class MainViewState(
    val loadUrl:Event<String>? = null,
    val appUpdateUrl:Event<String>? = null,
    val reloadRequired:Event<Boolean>? = null,
    val connectivity:ConnectivityObserver.Status = ConnectivityObserver.Status.Available,
    val showPreview:Boolean = false,
    val loading:Boolean = false,
    val errorEvent:Event<Boolean>? = null
)

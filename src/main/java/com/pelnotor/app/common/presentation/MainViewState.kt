package com.pelnotor.app.common.presentation

import com.pelnotor.app.common.utils.ConnectivityObserver

/**
 * Defaults give the start state: connectivity available, not loading, no preview, and null for
 * each Event field.
 */
data class MainViewState(
    val urlToLoad:Event<String>? = null,
    val showUpdateDialog:Event<String>? = null,
    val showClearCache:Event<Boolean>? = null,
    val connectivityStatus:ConnectivityObserver.Status = ConnectivityObserver.Status.Available,
    val showPreviewLayout:Boolean = false,
    val isLoading:Boolean = false,
    val endpointsAvailable:Event<Boolean>? = null
)

package com.pelnotor.app.common.utils

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.createExceptionHandler(action: (Throwable) -> Unit): CoroutineExceptionHandler {
    return CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
        // action runs in a new coroutine of this scope, not inside the handler call.
        launch {
            action(exception)
        }
    }
}

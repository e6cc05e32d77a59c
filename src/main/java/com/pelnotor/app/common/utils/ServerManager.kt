package com.pelnotor.app.common.utils

import java.io.IOException
import timber.log.Timber

/**
 * Starts the local upload server on the first call and keeps it running; later calls find it
 * alive and do nothing.
 */
class ServerManager(
    private val localServer: LocalServer,
) {
    fun startServer() {
        if (localServer.isAlive) return
        try {
            localServer.start()
        } catch (e: IOException) {
            Timber.tag(LocalServer.TAG).d("startServer: $e")
        }
    }
}

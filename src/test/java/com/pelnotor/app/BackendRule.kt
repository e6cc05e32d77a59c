package com.pelnotor.app

import android.net.Uri
import org.junit.rules.ExternalResource
import standin.backend.Backend
import standin.backend.BackendHost

/** The back-end stand-in on the primary, mirror and Sentry ports that this build was pointed at. */
class BackendRule : ExternalResource() {
    val backend = Backend()
    val primary = BackendHost(backend, Uri.parse(BuildConfig.PRIMARY_URL).port)
    val mirror = BackendHost(backend, Uri.parse(BuildConfig.MIRROR_URL).port)
    private val sentry = BackendHost(backend, Uri.parse(BuildConfig.SENTRY_DSN).port)

    override fun before() {
        listOf(primary, mirror, sentry).forEach { it.start(0, true) }
    }

    override fun after() {
        listOf(primary, mirror, sentry).forEach { it.stop() }
    }
}

package com.pelnotor.app

import android.net.Uri
import org.junit.rules.ExternalResource
import standin.backend.Backend
import standin.backend.BackendHost

/** The back-end stand-in on the primary and mirror ports that this build was pointed at. */
class BackendRule : ExternalResource() {
    val backend = Backend()
    val primary = BackendHost(backend, Uri.parse(BuildConfig.PRIMARY_URL).port)
    val mirror = BackendHost(backend, Uri.parse(BuildConfig.MIRROR_URL).port)

    override fun before() {
        primary.start(0, true)
        mirror.start(0, true)
    }

    override fun after() {
        primary.stop()
        mirror.stop()
    }
}

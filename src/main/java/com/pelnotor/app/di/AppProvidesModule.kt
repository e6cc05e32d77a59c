/*
 * Supplies objects that need explicit construction code: a coroutine scope, the endpoint resolver
 * and the server manager. Only the resolver is marked @Singleton, so the scope and server manager
 * are built anew for every injection point.
 */
package com.pelnotor.app.di

import android.content.Context

import com.pelnotor.app.common.data.preferences.Preferences
import com.pelnotor.app.common.domain.EndpointResolver
import com.pelnotor.app.common.utils.LocalServer
import com.pelnotor.app.common.utils.ServerManager
import com.pelnotor.app.utils.SentryManager

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@Module
@InstallIn(SingletonComponent::class)
class AppProvidesModule {

    /**
     * Each injection gets a separate scope; the SupervisorJob keeps one failed child from
     * cancelling its siblings, and work runs on the IO dispatcher.
     */
    @Provides
    fun provideScope(): CoroutineScope {
        return CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }

    @Provides
    @Singleton
    fun provideEndpointResolver(
        preferences: Preferences,
        sentryManager: SentryManager,
        @ApplicationContext context: Context,
    ): EndpointResolver {
        return EndpointResolver(
            preferences,
            sentryManager,
            context,
        )
    }

    @Provides
    fun provideServerManager(
        localServer: LocalServer,
    ): ServerManager {
        return ServerManager(localServer)
    }
}

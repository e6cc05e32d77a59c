/*
 * Tells Hilt which concrete class to hand out when code in the application-wide singleton
 * component asks for one of eight interfaces. Each @Binds method only maps an implementation type
 * to its interface, so the implementation must itself be obtainable from the Dagger graph and must
 * implement the declared return type. Scoping comes from the implementation's own binding, not
 * from these declarations.
 */
package com.pelnotor.app.di

import com.pelnotor.app.common.data.PelnoTorAppVersionRepository
import com.pelnotor.app.common.data.PelnoTorPushTokenRepository
import com.pelnotor.app.common.data.PelnoTorUserRepository
import com.pelnotor.app.common.data.PelnoTorWebsocketRepository
import com.pelnotor.app.common.data.preferences.Preferences
import com.pelnotor.app.common.data.preferences.PelnoTorPreferences
import com.pelnotor.app.common.data.websocket.CallSignallingManager
import com.pelnotor.app.common.data.websocket.WebSocketManager
import com.pelnotor.app.common.data.websocket.PelnoTorCallSignallingManager
import com.pelnotor.app.common.data.websocket.PelnoTorWebSocketManager
import com.pelnotor.app.common.domain.repo.AppVersionRepository
import com.pelnotor.app.common.domain.repo.PushTokenRepo
import com.pelnotor.app.common.domain.repo.UserRepository
import com.pelnotor.app.common.domain.repo.WebsocketRepository
import com.pelnotor.app.common.utils.ConnectivityObserver
import com.pelnotor.app.common.utils.NetworkConnectivityObserver

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class AppModule {

    /**
     * Despite the provide prefix, this is a binding like the others and constructs nothing here.
     */
    @Binds
    abstract fun provideAppVersionsRepo(appVersionImpl: PelnoTorAppVersionRepository): AppVersionRepository

    @Binds
    abstract fun bindUserRepo(userRepositoryImpl: PelnoTorUserRepository): UserRepository

    @Binds
    abstract fun providePreferences(preferencesImpl: PelnoTorPreferences): Preferences

    @Binds
    abstract fun bindWebsocketManager(websocketManager: PelnoTorWebSocketManager): WebSocketManager

    @Binds
    abstract fun bindWebsocketRepo(websocketRepository: PelnoTorWebsocketRepository): WebsocketRepository

    @Binds
    abstract fun bindConnectivityObserver(connectivityObserver: NetworkConnectivityObserver): ConnectivityObserver

    /**
     * Any class injecting CallSignallingManager receives whatever instance Dagger supplies for
     * PelnoTorCallSignallingManager.
     */
    @Binds
    abstract fun bindCallSignallingManager(
        callSignallingManager: PelnoTorCallSignallingManager
    ): CallSignallingManager

    @Binds
    abstract fun bindPushRepo(pushRepo: PelnoTorPushTokenRepository): PushTokenRepo

}

/*
 * Provides the app-wide Preferences DataStore backed by pin.preferences_pb in the app's datastore
 * directory. Being @Singleton in SingletonComponent, it is created once, and every injection of
 * DataStore<Preferences> gets that instance.
 */
package com.pelnotor.app.pin.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DataStoreModule {

    /**
     * One DataStore per file: a second instance over the same file would fail.
     */
    @Provides
    @Singleton
    fun providePinDataStore(@ApplicationContext context: Context): DataStore<Preferences> =
        PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("pin") }
}

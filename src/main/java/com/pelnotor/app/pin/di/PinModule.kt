/*
 * Binds PinRepository to DefaultPinRepository in Hilt's app-wide singleton component.
 */
package com.pelnotor.app.pin.di

import com.pelnotor.app.pin.data.DefaultPinRepository
import com.pelnotor.app.pin.data.PinRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
interface PinModule {

    /**
     * Abstract on purpose: Dagger generates the binding from the parameter and return types.
     */
    @Binds
    fun bindPinRepository(pinRepository: DefaultPinRepository): PinRepository
}

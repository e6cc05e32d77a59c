package com.pelnotor.app.common.utils

import kotlinx.coroutines.flow.Flow

interface ConnectivityObserver {

    /**
     * Collect the returned Flow to receive status changes.
     */
    fun observe(): Flow<Status>

    enum class Status {
        Available, Unaivalable, Losing, Lost
    }
}

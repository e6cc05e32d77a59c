/*
 * Contract for keeping, checking and clearing a PIN, with every operation suspending.
 */
package com.pelnotor.app.pin.data

interface PinRepository {
    suspend fun hasPin(): Boolean
    suspend fun verifyPin(pin: String): Boolean
    suspend fun savePin(pin: String)
    suspend fun clearPin()
}

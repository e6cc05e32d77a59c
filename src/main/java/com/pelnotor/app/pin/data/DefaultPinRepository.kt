/*
 * Stores a PIN as a hex SHA-256 string under one preferences key, so the digits themselves never
 * reach storage. A PIN is checked by hashing the entered value the same way and comparing the
 * strings. Each read takes the current snapshot with first().
 */
package com.pelnotor.app.pin.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import java.security.MessageDigest
import javax.inject.Inject
import kotlinx.coroutines.flow.first

/**
 * Keeps only the SHA-256 of the PIN.
 */
class DefaultPinRepository @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) : PinRepository {

    override suspend fun hasPin(): Boolean = dataStore.data.first()[PIN_HASH] != null

    /**
     * With no PIN saved the stored value is null, so every entered PIN is rejected.
     */
    override suspend fun verifyPin(pin: String): Boolean = dataStore.data.first()[PIN_HASH] == hash(pin)

    override suspend fun savePin(pin: String) {
        dataStore.edit { it[PIN_HASH] = hash(pin) }
    }

    override suspend fun clearPin() {
        dataStore.edit { it.remove(PIN_HASH) }
    }

    /**
     * Each digest byte becomes two lowercase hex digits, so every hash is 64 characters whatever
     * the PIN length.
     */
    private fun hash(pin: String): String =
        MessageDigest.getInstance("SHA-256").digest(pin.toByteArray()).joinToString("") { "%02x".format(it) }

    companion object {
        private val PIN_HASH = stringPreferencesKey("pin_hash")
    }
}

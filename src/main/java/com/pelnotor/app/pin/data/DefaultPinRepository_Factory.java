/*
 * Builds DefaultPinRepository instances for Dagger: create stores a provider of the preferences
 * DataStore, and each get call reads it and passes the store to newInstance, which runs the
 * repository constructor.
 */
package com.pelnotor.app.pin.data;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DefaultPinRepository_Factory implements Factory<DefaultPinRepository> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private DefaultPinRepository_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public DefaultPinRepository get() {
    // The DataStore is fetched on each call; every call makes a new repository, although they may
    // share one store.
    return newInstance(dataStoreProvider.get());
  }

  public static DefaultPinRepository_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new DefaultPinRepository_Factory(dataStoreProvider);
  }

  public static DefaultPinRepository newInstance(DataStore<Preferences> dataStore) {
    return new DefaultPinRepository(dataStore);
  }
}

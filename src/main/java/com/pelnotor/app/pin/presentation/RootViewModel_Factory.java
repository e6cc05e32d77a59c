/*
 * Builds RootViewModel instances for Dagger: create stores providers for a PinRepository and the
 * app's own Preferences type, and each get call reads both and passes them to newInstance, which
 * runs the view model constructor.
 */
package com.pelnotor.app.pin.presentation;

import com.pelnotor.app.common.data.preferences.Preferences;
import com.pelnotor.app.pin.data.PinRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RootViewModel_Factory implements Factory<RootViewModel> {
  private final Provider<PinRepository> pinRepositoryProvider;

  private final Provider<Preferences> preferencesProvider;

  private RootViewModel_Factory(Provider<PinRepository> pinRepositoryProvider,
      Provider<Preferences> preferencesProvider) {
    this.pinRepositoryProvider = pinRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public RootViewModel get() {
    // Preferences here comes from common.data.preferences, not the DataStore Preferences used for
    // the PIN repository; both providers are read per call, and each call makes a new view model.
    return newInstance(pinRepositoryProvider.get(), preferencesProvider.get());
  }

  public static RootViewModel_Factory create(Provider<PinRepository> pinRepositoryProvider,
      Provider<Preferences> preferencesProvider) {
    return new RootViewModel_Factory(pinRepositoryProvider, preferencesProvider);
  }

  public static RootViewModel newInstance(PinRepository pinRepository,
      Preferences preferences) {
    return new RootViewModel(pinRepository, preferences);
  }
}

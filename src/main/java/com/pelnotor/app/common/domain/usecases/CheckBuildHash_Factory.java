/*
 * Creates CheckBuildHash use cases that depend only on preferences: create() stores the
 * preferences provider, and get() resolves it and builds a new use case through newInstance() on
 * each call.
 */
package com.pelnotor.app.common.domain.usecases;

import com.pelnotor.app.common.data.preferences.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * DaggerFactory for providing instances of the use-case to check the build hash.
 *
 * @see CheckBuildHash
 *
 */
public final class CheckBuildHash_Factory implements Factory<CheckBuildHash> {
  private final Provider<Preferences> preferencesProvider;

  private CheckBuildHash_Factory(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public CheckBuildHash get() {
    // The provider is read anew on every call rather than once when the factory is built.
    return newInstance(preferencesProvider.get());
  }

  public static CheckBuildHash_Factory create(Provider<Preferences> preferencesProvider) {
    return new CheckBuildHash_Factory(preferencesProvider);
  }

  public static CheckBuildHash newInstance(Preferences preferences) {
    return new CheckBuildHash(preferences);
  }
}

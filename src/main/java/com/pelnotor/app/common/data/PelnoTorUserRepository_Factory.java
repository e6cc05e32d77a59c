/*
 * Feeds PelnoTorUserRepository into the graph using only Preferences. create() wraps the provider,
 * and get() turns it into a repository via newInstance.
 */
package com.pelnotor.app.common.data;

import com.pelnotor.app.common.data.preferences.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Supplies PelnoTorUserRepository from Preferences alone. Every get() call resolves the provider
 * and builds a new repository.
 */
public final class PelnoTorUserRepository_Factory implements Factory<PelnoTorUserRepository> {
  private final Provider<Preferences> preferencesProvider;

  private PelnoTorUserRepository_Factory(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PelnoTorUserRepository get() {
    // The provider is asked lazily, so Preferences is not resolved until a repository is
    // requested.
    return newInstance(preferencesProvider.get());
  }

  public static PelnoTorUserRepository_Factory create(Provider<Preferences> preferencesProvider) {
    return new PelnoTorUserRepository_Factory(preferencesProvider);
  }

  /**
   * Takes the dependency directly, bypassing the provider, for callers that already have
   * Preferences.
   */
  public static PelnoTorUserRepository newInstance(Preferences preferences) {
    return new PelnoTorUserRepository(preferences);
  }
}

/*
 * Wires the version repository into the dependency graph. create() stores the two providers, and
 * get() later resolves them in constructor order before delegating to newInstance.
 */
package com.pelnotor.app.common.data;

import com.pelnotor.app.common.data.api.PelnoTorApiService;
import com.pelnotor.app.common.data.preferences.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Supplies PelnoTorAppVersionRepository from an API service and Preferences. Each get() resolves
 * both providers and returns a new repository.
 */
public final class PelnoTorAppVersionRepository_Factory implements Factory<PelnoTorAppVersionRepository> {
  private final Provider<PelnoTorApiService> pelnoTorApiServiceProvider;

  private final Provider<Preferences> preferencesProvider;

  private PelnoTorAppVersionRepository_Factory(
      Provider<PelnoTorApiService> pelnoTorApiServiceProvider,
      Provider<Preferences> preferencesProvider) {
    this.pelnoTorApiServiceProvider = pelnoTorApiServiceProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PelnoTorAppVersionRepository get() {
    // Providers are read here rather than in the constructor, so the API service and Preferences
    // are only resolved when a repository is actually requested. The service comes first, matching
    // the constructor's parameter order.
    return newInstance(pelnoTorApiServiceProvider.get(), preferencesProvider.get());
  }

  public static PelnoTorAppVersionRepository_Factory create(
      Provider<PelnoTorApiService> pelnoTorApiServiceProvider,
      Provider<Preferences> preferencesProvider) {
    return new PelnoTorAppVersionRepository_Factory(pelnoTorApiServiceProvider, preferencesProvider);
  }

  /**
   * Static, so a caller already holding both dependencies can build the repository without going
   * through providers.
   */
  public static PelnoTorAppVersionRepository newInstance(PelnoTorApiService pelnoTorApiService,
      Preferences preferences) {
    return new PelnoTorAppVersionRepository(pelnoTorApiService, preferences);
  }
}

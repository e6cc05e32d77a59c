/*
 * Builds ApplyUserData use-case objects from a preferences provider and a SentryManager provider.
 * create() makes the factory, and each get() resolves both providers and passes the values to
 * newInstance(), which calls the constructor; no built object is kept.
 */
package com.pelnotor.app.common.domain.usecases;

import com.pelnotor.app.common.data.preferences.Preferences;
import com.pelnotor.app.utils.SentryManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * DaggerFactory for providing instances of the use-case to apply user data.
 *
 * @see ApplyUserData
 *
 */
public final class ApplyUserData_Factory implements Factory<ApplyUserData> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<SentryManager> sentryManagerProvider;

  private ApplyUserData_Factory(Provider<Preferences> preferencesProvider,
      Provider<SentryManager> sentryManagerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.sentryManagerProvider = sentryManagerProvider;
  }

  @Override
  public ApplyUserData get() {
    // Preferences is resolved before SentryManager, matching the constructor's parameter order,
    // and every call produces a new use case.
    return newInstance(preferencesProvider.get(), sentryManagerProvider.get());
  }

  public static ApplyUserData_Factory create(Provider<Preferences> preferencesProvider,
      Provider<SentryManager> sentryManagerProvider) {
    return new ApplyUserData_Factory(preferencesProvider, sentryManagerProvider);
  }

  public static ApplyUserData newInstance(Preferences preferences, SentryManager sentryManager) {
    return new ApplyUserData(preferences, sentryManager);
  }
}

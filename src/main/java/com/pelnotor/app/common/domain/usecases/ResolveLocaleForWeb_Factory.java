/*
 * Builds ResolveLocaleForWeb use cases that take only preferences: create() stores the preferences
 * provider, and get() resolves it and calls newInstance() to construct a new use case each time.
 */
package com.pelnotor.app.common.domain.usecases;

import com.pelnotor.app.common.data.preferences.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * DaggerFactory for providing instances of the use-case to resolve the locale for web.
 *
 * @see ResolveLocaleForWeb
 *
 */
public final class ResolveLocaleForWeb_Factory implements Factory<ResolveLocaleForWeb> {
  private final Provider<Preferences> preferencesProvider;

  private ResolveLocaleForWeb_Factory(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ResolveLocaleForWeb get() {
    return newInstance(preferencesProvider.get());
  }

  public static ResolveLocaleForWeb_Factory create(Provider<Preferences> preferencesProvider) {
    return new ResolveLocaleForWeb_Factory(preferencesProvider);
  }

  /**
   * Bypasses the provider, so a caller holding a Preferences value can build the use case
   * directly.
   */
  public static ResolveLocaleForWeb newInstance(Preferences preferences) {
    return new ResolveLocaleForWeb(preferences);
  }
}

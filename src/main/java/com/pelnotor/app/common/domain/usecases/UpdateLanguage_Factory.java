/*
 * Builds UpdateLanguage use cases from preferences and a push token repository. create() stores
 * one provider for each, and every get() resolves preferences, then the repository, and passes
 * both to newInstance(), which calls the constructor; no object is kept between calls.
 */
package com.pelnotor.app.common.domain.usecases;

import com.pelnotor.app.common.data.preferences.Preferences;
import com.pelnotor.app.common.domain.repo.PushTokenRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * DaggerFactory for providing instances of the use-case to update the language.
 *
 * @see UpdateLanguage
 *
 */
public final class UpdateLanguage_Factory implements Factory<UpdateLanguage> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<PushTokenRepo> pushTokenRepoProvider;

  /**
   * The constructor is private, so the factory is obtained only through create(), which takes the
   * providers in the same order.
   */
  private UpdateLanguage_Factory(Provider<Preferences> preferencesProvider,
      Provider<PushTokenRepo> pushTokenRepoProvider) {
    this.preferencesProvider = preferencesProvider;
    this.pushTokenRepoProvider = pushTokenRepoProvider;
  }

  @Override
  public UpdateLanguage get() {
    return newInstance(preferencesProvider.get(), pushTokenRepoProvider.get());
  }

  public static UpdateLanguage_Factory create(Provider<Preferences> preferencesProvider,
      Provider<PushTokenRepo> pushTokenRepoProvider) {
    return new UpdateLanguage_Factory(preferencesProvider, pushTokenRepoProvider);
  }

  public static UpdateLanguage newInstance(Preferences preferences, PushTokenRepo pushTokenRepo) {
    return new UpdateLanguage(preferences, pushTokenRepo);
  }
}

/*
 * Supplies RemoveAccessToken use cases built from a user repository, preferences and a
 * SentryManager. create() keeps a provider for each of the three, and each get() resolves them in
 * that order and passes them to newInstance(), which runs the constructor. No use case is cached,
 * so repeated calls give separate objects.
 */
package com.pelnotor.app.common.domain.usecases;

import com.pelnotor.app.common.data.preferences.Preferences;
import com.pelnotor.app.common.domain.repo.UserRepository;
import com.pelnotor.app.utils.SentryManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * DaggerFactory for providing instances of the use-case to remove the access token.
 *
 * @see RemoveAccessToken
 *
 */
public final class RemoveAccessToken_Factory implements Factory<RemoveAccessToken> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<SentryManager> sentryManagerProvider;

  /**
   * The constructor is private, so create() is the one way to obtain the factory.
   */
  private RemoveAccessToken_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<Preferences> preferencesProvider, Provider<SentryManager> sentryManagerProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.sentryManagerProvider = sentryManagerProvider;
  }

  @Override
  public RemoveAccessToken get() {
    // Arguments are passed by position in the constructor's order: the repository, then
    // preferences, then the SentryManager, each resolved freshly for this call.
    return newInstance(userRepositoryProvider.get(), preferencesProvider.get(), sentryManagerProvider.get());
  }

  public static RemoveAccessToken_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<Preferences> preferencesProvider, Provider<SentryManager> sentryManagerProvider) {
    return new RemoveAccessToken_Factory(userRepositoryProvider, preferencesProvider, sentryManagerProvider);
  }

  public static RemoveAccessToken newInstance(UserRepository userRepository,
      Preferences preferences, SentryManager sentryManager) {
    return new RemoveAccessToken(userRepository, preferences, sentryManager);
  }
}

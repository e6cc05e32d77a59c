/*
 * Supplies UpdateUserAuthToken use cases over a user repository: create() wraps the repository
 * provider, and each get() fetches a repository and builds a new use case through newInstance().
 */
package com.pelnotor.app.common.domain.usecases;

import com.pelnotor.app.common.domain.repo.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * DaggerFactory for providing instances of the use-case to update the user auth token.
 *
 * @see UpdateUserAuthToken
 *
 */
public final class UpdateUserAuthToken_Factory implements Factory<UpdateUserAuthToken> {
  private final Provider<UserRepository> userRepositoryProvider;

  private UpdateUserAuthToken_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public UpdateUserAuthToken get() {
    // Each call yields a separate use case, and whether they share one repository is up to the
    // provider.
    return newInstance(userRepositoryProvider.get());
  }

  public static UpdateUserAuthToken_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new UpdateUserAuthToken_Factory(userRepositoryProvider);
  }

  public static UpdateUserAuthToken newInstance(UserRepository userRepository) {
    return new UpdateUserAuthToken(userRepository);
  }
}

/*
 * Produces GetCurrentAuthToken use cases over a user repository: create() wraps a provider of the
 * repository, and each get() fetches a repository from it and builds a new use case through
 * newInstance().
 */
package com.pelnotor.app.common.domain.usecases;

import com.pelnotor.app.common.domain.repo.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * DaggerFactory for providing instances of the use-case to get the current auth token.
 *
 * @see GetCurrentAuthToken
 *
 */
public final class GetCurrentAuthToken_Factory implements Factory<GetCurrentAuthToken> {
  private final Provider<UserRepository> userRepositoryProvider;

  private GetCurrentAuthToken_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public GetCurrentAuthToken get() {
    return newInstance(userRepositoryProvider.get());
  }

  public static GetCurrentAuthToken_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new GetCurrentAuthToken_Factory(userRepositoryProvider);
  }

  public static GetCurrentAuthToken newInstance(UserRepository userRepository) {
    // get() goes through this method, and it can also be called without a factory when a
    // repository is already at hand.
    return new GetCurrentAuthToken(userRepository);
  }
}

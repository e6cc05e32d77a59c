/*
 * Produces UpdateDeviceToken use cases over a push token repository: create() keeps a provider for
 * the repository, and each get() resolves it and builds a new use case through newInstance().
 */
package com.pelnotor.app.common.domain.usecases;

import com.pelnotor.app.common.domain.repo.PushTokenRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * DaggerFactory for providing instances of the use-case to update the device token.
 *
 * @see UpdateDeviceToken
 *
 */
public final class UpdateDeviceToken_Factory implements Factory<UpdateDeviceToken> {
  private final Provider<PushTokenRepo> pushTokenRepoProvider;

  private UpdateDeviceToken_Factory(Provider<PushTokenRepo> pushTokenRepoProvider) {
    this.pushTokenRepoProvider = pushTokenRepoProvider;
  }

  @Override
  public UpdateDeviceToken get() {
    // A repository is fetched from the provider on every call and is not stored in the factory.
    return newInstance(pushTokenRepoProvider.get());
  }

  public static UpdateDeviceToken_Factory create(
      Provider<PushTokenRepo> pushTokenRepoProvider) {
    return new UpdateDeviceToken_Factory(pushTokenRepoProvider);
  }

  public static UpdateDeviceToken newInstance(PushTokenRepo pushTokenRepo) {
    return new UpdateDeviceToken(pushTokenRepo);
  }
}

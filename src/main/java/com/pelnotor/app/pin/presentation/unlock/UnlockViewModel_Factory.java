/*
 * Builds UnlockViewModel objects for Dagger. create stores one provider for each constructor
 * dependency. Each get call then asks both providers for a value and passes them to newInstance,
 * which calls the constructor directly. Whether two view models share a repository or biometric
 * object depends on how those providers are scoped.
 */
package com.pelnotor.app.pin.presentation.unlock;

import com.pelnotor.app.common.biometric.BiometricManager;
import com.pelnotor.app.pin.data.PinRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UnlockViewModel_Factory implements Factory<UnlockViewModel> {
  private final Provider<PinRepository> repositoryProvider;

  private final Provider<BiometricManager> biometricManagerProvider;

  /**
   * Private, so instances come only from create.
   */
  private UnlockViewModel_Factory(Provider<PinRepository> repositoryProvider,
      Provider<BiometricManager> biometricManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.biometricManagerProvider = biometricManagerProvider;
  }

  @Override
  public UnlockViewModel get() {
    return newInstance(repositoryProvider.get(), biometricManagerProvider.get());
  }

  public static UnlockViewModel_Factory create(Provider<PinRepository> repositoryProvider,
      Provider<BiometricManager> biometricManagerProvider) {
    return new UnlockViewModel_Factory(repositoryProvider, biometricManagerProvider);
  }

  public static UnlockViewModel newInstance(PinRepository repository,
      BiometricManager biometricManager) {
    return new UnlockViewModel(repository, biometricManager);
  }
}

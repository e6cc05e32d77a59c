/*
 * Supplies BiometricPresenterManager from a Preferences provider. Each get() asks the provider for
 * Preferences again and hands it to newInstance, so whether two managers share one Preferences
 * object depends only on how that provider is bound.
 */
package com.pelnotor.app.common.biometric;

import com.pelnotor.app.common.data.preferences.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BiometricPresenterManager_Factory implements Factory<BiometricPresenterManager> {
  private final Provider<Preferences> preferencesProvider;

  private BiometricPresenterManager_Factory(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public BiometricPresenterManager get() {
    return newInstance(preferencesProvider.get());
  }

  public static BiometricPresenterManager_Factory create(
      Provider<Preferences> preferencesProvider) {
    return new BiometricPresenterManager_Factory(preferencesProvider);
  }

  public static BiometricPresenterManager newInstance(Preferences preferences) {
    return new BiometricPresenterManager(preferences);
  }
}

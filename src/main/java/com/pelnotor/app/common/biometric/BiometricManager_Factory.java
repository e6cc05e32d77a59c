/*
 * Builds BiometricManager instances from an Android Context provider. get() pulls a Context on
 * each call and passes it to newInstance, which is the only place in this file where the
 * constructor is invoked.
 */
package com.pelnotor.app.common.biometric;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BiometricManager_Factory implements Factory<BiometricManager> {
  private final Provider<Context> contextProvider;

  private BiometricManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BiometricManager get() {
    return newInstance(contextProvider.get());
  }

  public static BiometricManager_Factory create(Provider<Context> contextProvider) {
    return new BiometricManager_Factory(contextProvider);
  }

  public static BiometricManager newInstance(Context context) {
    return new BiometricManager(context);
  }
}

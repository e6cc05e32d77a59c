/*
 * Exposes KeyModule's flag as a Factory<Boolean>. get delegates to provide, which returns
 * KeyModule.provide(), so every call yields true.
 */
package com.pelnotor.app.pin.presentation.unlock;

import dagger.internal.Factory;

public final class UnlockViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UnlockViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UnlockViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers building the one shared instance until create first reads it, under
   * JVM class-initialization rules.
   */
  private static final class InstanceHolder {
    static final UnlockViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UnlockViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Exposes KeyModule's true value through a Factory: create hands back one shared instance, and get
 * boxes what provide returns, which comes straight from KeyModule.provide.
 */
package com.pelnotor.app.outgoingcall.presentation;

import dagger.internal.Factory;

public final class OutgoingCallViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OutgoingCallViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OutgoingCallViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built only when create first touches this holder, giving a lazily created single
   * factory.
   */
  private static final class InstanceHolder {
    static final OutgoingCallViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OutgoingCallViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

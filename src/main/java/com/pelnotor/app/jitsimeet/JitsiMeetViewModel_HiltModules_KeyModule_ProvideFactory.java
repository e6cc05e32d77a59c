/*
 * Exposes KeyModule's true value through a Factory: create returns one shared instance, and get
 * boxes the result of provide, which calls KeyModule.provide directly.
 */
package com.pelnotor.app.jitsimeet;

import dagger.internal.Factory;

public final class JitsiMeetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static JitsiMeetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return JitsiMeetViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialised only when create first reads INSTANCE, so the shared factory
   * is built lazily and just once.
   */
  private static final class InstanceHolder {
    static final JitsiMeetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new JitsiMeetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

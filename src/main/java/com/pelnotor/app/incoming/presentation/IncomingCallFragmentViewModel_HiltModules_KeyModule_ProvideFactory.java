/*
 * Exposes KeyModule.provide as a Factory<Boolean>; get() boxes the constant true, and create
 * always returns one shared instance.
 */
package com.pelnotor.app.incoming.presentation;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class IncomingCallFragmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static IncomingCallFragmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return IncomingCallFragmentViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class delays building INSTANCE until create first reads it, relying on JVM class
  // initialization to make that setup happen once across threads.
  private static final class InstanceHolder {
    static final IncomingCallFragmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new IncomingCallFragmentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Supplies the CoroutineScope binding by calling AppProvidesModule.provideScope, which takes no
 * inputs besides the module.
 */
package com.pelnotor.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppProvidesModule_ProvideScopeFactory implements Factory<CoroutineScope> {
  private final AppProvidesModule module;

  private AppProvidesModule_ProvideScopeFactory(AppProvidesModule module) {
    this.module = module;
  }

  @Override
  public CoroutineScope get() {
    return provideScope(module);
  }

  // create only wraps the module; provideScope is not called until get() runs.
  public static AppProvidesModule_ProvideScopeFactory create(AppProvidesModule module) {
    return new AppProvidesModule_ProvideScopeFactory(module);
  }

  public static CoroutineScope provideScope(AppProvidesModule module) {
    // A null scope from the module fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideScope());
  }
}

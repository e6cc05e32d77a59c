/*
 * Registers MainViewModel in Hilt's view-model maps. BindsModule binds the view model into a map
 * of ViewModel, and KeyModule places a true entry under the same key. Both use LazyClassKey, so
 * the key is the class name rather than a loaded Class object.
 */
package com.pelnotor.app.common.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MainViewModel_HiltModules {
  private MainViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MainViewModel.class)
    public abstract ViewModel binds(MainViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MainViewModel.class)
    public static boolean provide() {
      // The value itself carries no data; only the presence of the key in this boolean map
      // matters.
      return true;
    }
  }
}

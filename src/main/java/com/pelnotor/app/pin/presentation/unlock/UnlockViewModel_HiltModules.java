/*
 * Holds two Dagger modules keyed by UnlockViewModel's class. BindsModule puts the view model into
 * a map of ViewModel bindings. KeyModule puts a true flag into a boolean map under the same lazy
 * class key.
 */
package com.pelnotor.app.pin.presentation.unlock;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UnlockViewModel_HiltModules {
  /**
   * Private, since only the nested modules are used.
   */
  private UnlockViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(UnlockViewModel.class)
    public abstract ViewModel binds(UnlockViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UnlockViewModel.class)
    public static boolean provide() {

      return true;
    }
  }
}

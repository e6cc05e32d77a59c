/*
 * Registers CreatePinViewModel in two Dagger map multibindings under one lazy class key:
 * BindsModule maps the key to the view model as a ViewModel, while KeyModule maps the same key to
 * true, marking the class as present.
 */
package com.pelnotor.app.pin.presentation.create;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreatePinViewModel_HiltModules {
  private CreatePinViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CreatePinViewModel.class)
    public abstract ViewModel binds(CreatePinViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CreatePinViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

/*
 * Registers IncomingCallFragmentViewModel in two Dagger map multibindings, both keyed lazily by
 * its class. KeyModule adds a true marker entry. BindsModule maps the same key to the injected
 * instance, typed as ViewModel.
 */
package com.pelnotor.app.incoming.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class IncomingCallFragmentViewModel_HiltModules {
  private IncomingCallFragmentViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(IncomingCallFragmentViewModel.class)
    public static boolean provide() {
      // The value is only a presence flag; the class key carries the meaning.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(IncomingCallFragmentViewModel.class)
    public abstract ViewModel binds(IncomingCallFragmentViewModel viewModel);
  }
}

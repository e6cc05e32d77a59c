/*
 * Registers JitsiMeetViewModel in two Dagger map multibindings under the same lazy class key:
 * BindsModule maps the key to the view model itself as a ViewModel, while KeyModule maps it to
 * true, marking the class as present.
 */
package com.pelnotor.app.jitsimeet;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class JitsiMeetViewModel_HiltModules {
  private JitsiMeetViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(JitsiMeetViewModel.class)
    public abstract ViewModel binds(JitsiMeetViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(JitsiMeetViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

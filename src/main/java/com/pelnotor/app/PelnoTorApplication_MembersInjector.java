/*
 * Fills the preferences field of a PelnoTorApplication from a Preferences provider. create wraps
 * the provider, and injectMembers takes one Preferences from it and hands it to the static
 * injectPreferences.
 */
package com.pelnotor.app;

import com.pelnotor.app.common.data.preferences.Preferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PelnoTorApplication_MembersInjector implements MembersInjector<PelnoTorApplication> {
  private final Provider<Preferences> preferencesProvider;

  private PelnoTorApplication_MembersInjector(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(PelnoTorApplication instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static MembersInjector<PelnoTorApplication> create(
      Provider<Preferences> preferencesProvider) {
    return new PelnoTorApplication_MembersInjector(preferencesProvider);
  }

  public static void injectPreferences(PelnoTorApplication instance, Preferences preferences) {
    // Writes the field directly, so preferences must not be private in PelnoTorApplication.
    instance.preferences = preferences;
  }
}

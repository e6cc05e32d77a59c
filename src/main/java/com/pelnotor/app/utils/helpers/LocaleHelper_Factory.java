/*
 * Builds LocaleHelper objects from a context provider and a preferences provider. get reads both
 * providers on each call and passes the values to newInstance, which calls the LocaleHelper
 * constructor.
 */
package com.pelnotor.app.utils.helpers;

import android.content.Context;

import com.pelnotor.app.common.data.preferences.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LocaleHelper_Factory implements Factory<LocaleHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  private LocaleHelper_Factory(Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public LocaleHelper get() {
    // Context comes first and preferences second, matching the constructor's parameter order.
    return newInstance(contextProvider.get(), preferencesProvider.get());
  }

  public static LocaleHelper_Factory create(Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    // Each call returns a new factory. Unlike the KeyModule factory, nothing is shared here.
    return new LocaleHelper_Factory(contextProvider, preferencesProvider);
  }

  public static LocaleHelper newInstance(Context context, Preferences preferences) {
    return new LocaleHelper(context, preferences);
  }
}

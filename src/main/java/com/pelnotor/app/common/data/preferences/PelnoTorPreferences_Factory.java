package com.pelnotor.app.common.data.preferences;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * DaggerFactory for providing instances of preferences.
 *
 * @see PelnoTorPreferences
 *
 */
public final class PelnoTorPreferences_Factory implements Factory<PelnoTorPreferences> {
  private final Provider<Context> contextProvider;

  private PelnoTorPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PelnoTorPreferences get() {
    // Each call builds a new PelnoTorPreferences from a context fetched at call time, so sharing
    // one instance is left to whoever calls get().
    return newInstance(contextProvider.get());
  }

  public static PelnoTorPreferences_Factory create(Provider<Context> contextProvider) {
    return new PelnoTorPreferences_Factory(contextProvider);
  }

  /**
   * Builds directly from a given context, bypassing any provider.
   */
  public static PelnoTorPreferences newInstance(Context context) {
    return new PelnoTorPreferences(context);
  }
}

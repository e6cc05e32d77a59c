/*
 * Builds SentryManager objects from four providers, which create captures. Each get call pulls a
 * context, preferences, an external coroutine scope and a connectivity diagnostic helper from
 * those providers. It hands them to newInstance in the same order as the SentryManager
 * constructor's parameters. newInstance does not touch the providers, for callers that already
 * hold the dependencies.
 */
package com.pelnotor.app.utils;

import android.content.Context;

import com.pelnotor.app.common.data.preferences.Preferences;
import com.pelnotor.app.common.utils.ConnectivityDiagnosticUtils;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class SentryManager_Factory implements Factory<SentryManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<CoroutineScope> externalScopeProvider;

  private final Provider<ConnectivityDiagnosticUtils> connectivityDiagnosticUtilsProvider;

  /**
   * Private, so instances come only from create.
   */
  private SentryManager_Factory(Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider, Provider<CoroutineScope> externalScopeProvider,
      Provider<ConnectivityDiagnosticUtils> connectivityDiagnosticUtilsProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.externalScopeProvider = externalScopeProvider;
    this.connectivityDiagnosticUtilsProvider = connectivityDiagnosticUtilsProvider;
  }

  @Override
  public SentryManager get() {
    // Every provider is consulted on each call, so an unscoped dependency gives each SentryManager
    // its own object.
    return newInstance(contextProvider.get(), preferencesProvider.get(), externalScopeProvider.get(), connectivityDiagnosticUtilsProvider.get());
  }

  public static SentryManager_Factory create(Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider, Provider<CoroutineScope> externalScopeProvider,
      Provider<ConnectivityDiagnosticUtils> connectivityDiagnosticUtilsProvider) {
    return new SentryManager_Factory(contextProvider, preferencesProvider, externalScopeProvider, connectivityDiagnosticUtilsProvider);
  }

  /**
   * Takes ready-made dependencies, so a SentryManager can be built without any Provider wrappers.
   */
  public static SentryManager newInstance(Context context, Preferences preferences,
      CoroutineScope externalScope, ConnectivityDiagnosticUtils connectivityDiagnosticUtils) {
    return new SentryManager(context, preferences, externalScope, connectivityDiagnosticUtils);
  }
}

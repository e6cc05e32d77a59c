/*
 * Builds PelnoTorCallSignallingManager objects by holding one provider for each constructor
 * dependency and pulling a value from each of them on every get() call. The constructor is
 * private, so a caller first obtains the factory through create() and then calls get() whenever it
 * needs a manager. newInstance() takes values that are already resolved, for callers that skip
 * providers. The factory keeps no built object, so each get() yields a new manager.
 */
package com.pelnotor.app.common.data.websocket;

import com.google.gson.Gson;
import com.pelnotor.app.common.data.api.PelnoTorApiService;
import com.pelnotor.app.common.data.preferences.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * DaggerFactory for providing instances of the call signalling manager.
 *
 * @see PelnoTorCallSignallingManager
 *
 */
public final class PelnoTorCallSignallingManager_Factory implements Factory<PelnoTorCallSignallingManager> {
  /**
   * The fields hold providers rather than values, so each dependency is resolved only when get()
   * runs.
   */
  private final Provider<WebSocketManager> webSocketManagerProvider;

  private final Provider<CoroutineScope> externalScopeProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<PelnoTorApiService> apiServiceProvider;

  private final Provider<Preferences> preferencesProvider;

  private PelnoTorCallSignallingManager_Factory(
      Provider<WebSocketManager> webSocketManagerProvider,
      Provider<CoroutineScope> externalScopeProvider, Provider<Gson> gsonProvider,
      Provider<PelnoTorApiService> apiServiceProvider,
      Provider<Preferences> preferencesProvider) {
    this.webSocketManagerProvider = webSocketManagerProvider;
    this.externalScopeProvider = externalScopeProvider;
    this.gsonProvider = gsonProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PelnoTorCallSignallingManager get() {
    // Arguments are read from the providers left to right and passed by position, so their order
    // must match the constructor of PelnoTorCallSignallingManager.
    return newInstance(webSocketManagerProvider.get(), externalScopeProvider.get(), gsonProvider.get(), apiServiceProvider.get(), preferencesProvider.get());
  }

  public static PelnoTorCallSignallingManager_Factory create(
      Provider<WebSocketManager> webSocketManagerProvider,
      Provider<CoroutineScope> externalScopeProvider, Provider<Gson> gsonProvider,
      Provider<PelnoTorApiService> apiServiceProvider,
      Provider<Preferences> preferencesProvider) {
    return new PelnoTorCallSignallingManager_Factory(webSocketManagerProvider, externalScopeProvider, gsonProvider, apiServiceProvider, preferencesProvider);
  }

  public static PelnoTorCallSignallingManager newInstance(WebSocketManager webSocketManager,
      CoroutineScope externalScope, Gson gson, PelnoTorApiService apiService,
      Preferences preferences) {
    return new PelnoTorCallSignallingManager(webSocketManager, externalScope, gson, apiService, preferences);
  }
}

/*
 * Supplies PelnoTorWebSocketManager objects built from six dependencies: a coroutine scope, an
 * OkHttp client, preferences, Gson, the API service and an endpoint resolver. create() wraps the
 * six providers in a factory. Each get() asks every provider for a value and hands the values to
 * newInstance(), which calls the manager's constructor. Nothing is cached here, so two get() calls
 * build two managers, and any sharing of one manager must come from the code that holds the
 * factory.
 */
package com.pelnotor.app.common.data.websocket;

import com.google.gson.Gson;
import com.pelnotor.app.common.data.api.PelnoTorApiService;
import com.pelnotor.app.common.data.preferences.Preferences;
import com.pelnotor.app.common.domain.EndpointResolver;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

/**
 * DaggerFactory for providing instances of the websocket manager.
 *
 * @see PelnoTorWebSocketManager
 *
 */
public final class PelnoTorWebSocketManager_Factory implements Factory<PelnoTorWebSocketManager> {
  private final Provider<CoroutineScope> externalScopeProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<PelnoTorApiService> apiServiceProvider;

  private final Provider<EndpointResolver> endpointResolverProvider;

  /**
   * The constructor is private, so the factory can only be made through create().
   */
  private PelnoTorWebSocketManager_Factory(Provider<CoroutineScope> externalScopeProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Preferences> preferencesProvider,
      Provider<Gson> gsonProvider, Provider<PelnoTorApiService> apiServiceProvider,
      Provider<EndpointResolver> endpointResolverProvider) {
    this.externalScopeProvider = externalScopeProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.gsonProvider = gsonProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.endpointResolverProvider = endpointResolverProvider;
  }

  @Override
  public PelnoTorWebSocketManager get() {
    // The providers are queried in parameter order on every call, so a provider that builds new
    // objects gives each manager its own OkHttp client or Gson.
    return newInstance(externalScopeProvider.get(), okHttpClientProvider.get(), preferencesProvider.get(), gsonProvider.get(), apiServiceProvider.get(), endpointResolverProvider.get());
  }

  public static PelnoTorWebSocketManager_Factory create(
      Provider<CoroutineScope> externalScopeProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<Preferences> preferencesProvider, Provider<Gson> gsonProvider,
      Provider<PelnoTorApiService> apiServiceProvider,
      Provider<EndpointResolver> endpointResolverProvider) {
    return new PelnoTorWebSocketManager_Factory(externalScopeProvider, okHttpClientProvider, preferencesProvider, gsonProvider, apiServiceProvider, endpointResolverProvider);
  }

  /**
   * Takes resolved values, so it can build a manager without any providers; its argument order
   * matches create().
   */
  public static PelnoTorWebSocketManager newInstance(CoroutineScope externalScope,
      OkHttpClient okHttpClient, Preferences preferences, Gson gson, PelnoTorApiService apiService,
      EndpointResolver endpointResolver) {
    return new PelnoTorWebSocketManager(externalScope, okHttpClient, preferences, gson, apiService, endpointResolver);
  }
}

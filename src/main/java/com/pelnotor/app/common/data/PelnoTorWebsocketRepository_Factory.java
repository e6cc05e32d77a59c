/*
 * Assembles the websocket repository from an externally supplied coroutine scope plus the
 * OkHttpClient, Preferences, Gson and PelnoTorApiService types that other factories in this
 * package set also produce. create() keeps the five providers, get() resolves them in the
 * constructor's order, and newInstance calls the constructor.
 */
package com.pelnotor.app.common.data;

import com.google.gson.Gson;
import com.pelnotor.app.common.data.api.PelnoTorApiService;
import com.pelnotor.app.common.data.preferences.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

/**
 * Supplies PelnoTorWebsocketRepository from five dependencies, including the external
 * CoroutineScope. Each get() resolves every provider and builds a new repository.
 */
public final class PelnoTorWebsocketRepository_Factory implements Factory<PelnoTorWebsocketRepository> {
  /**
   * The scope is handed in rather than created by the repository, so its lifetime is governed by
   * whoever binds the CoroutineScope, not by this factory.
   */
  private final Provider<CoroutineScope> externalScopeProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<PelnoTorApiService> pelnoTorApiServiceProvider;

  private PelnoTorWebsocketRepository_Factory(Provider<CoroutineScope> externalScopeProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Preferences> preferencesProvider,
      Provider<Gson> gsonProvider, Provider<PelnoTorApiService> pelnoTorApiServiceProvider) {
    this.externalScopeProvider = externalScopeProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.gsonProvider = gsonProvider;
    this.pelnoTorApiServiceProvider = pelnoTorApiServiceProvider;
  }

  @Override
  public PelnoTorWebsocketRepository get() {
    // Every provider is resolved on each call, in the order of newInstance's parameters. Since all
    // five types differ, a misordered argument fails at compile time instead of silently swapping
    // values.
    return newInstance(externalScopeProvider.get(), okHttpClientProvider.get(), preferencesProvider.get(), gsonProvider.get(), pelnoTorApiServiceProvider.get());
  }

  public static PelnoTorWebsocketRepository_Factory create(
      Provider<CoroutineScope> externalScopeProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<Preferences> preferencesProvider, Provider<Gson> gsonProvider,
      Provider<PelnoTorApiService> pelnoTorApiServiceProvider) {
    return new PelnoTorWebsocketRepository_Factory(externalScopeProvider, okHttpClientProvider, preferencesProvider, gsonProvider, pelnoTorApiServiceProvider);
  }

  /**
   * Static entry that skips the providers entirely, for callers that already hold the scope,
   * client, Preferences, Gson and API service.
   */
  public static PelnoTorWebsocketRepository newInstance(CoroutineScope externalScope,
      OkHttpClient okHttpClient, Preferences preferences, Gson gson,
      PelnoTorApiService pelnoTorApiService) {
    return new PelnoTorWebsocketRepository(externalScope, okHttpClient, preferences, gson, pelnoTorApiService);
  }
}

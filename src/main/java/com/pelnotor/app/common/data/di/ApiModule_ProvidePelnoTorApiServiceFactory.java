/*
 * Final step of the HTTP chain: an OkHttpClient feeds a Retrofit.Builder, and this factory turns
 * that builder into PelnoTorApiService. That is the type taken by the version, push-token and
 * websocket repository factories.
 */
package com.pelnotor.app.common.data.di;

import com.pelnotor.app.common.data.api.PelnoTorApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

/**
 * Supplies PelnoTorApiService from the Retrofit.Builder. Each get() resolves the builder provider
 * again before calling the module.
 */
public final class ApiModule_ProvidePelnoTorApiServiceFactory implements Factory<PelnoTorApiService> {
  private final Provider<Retrofit.Builder> builderProvider;

  private ApiModule_ProvidePelnoTorApiServiceFactory(Provider<Retrofit.Builder> builderProvider) {
    this.builderProvider = builderProvider;
  }

  @Override
  public PelnoTorApiService get() {
    return providePelnoTorApiService(builderProvider.get());
  }

  public static ApiModule_ProvidePelnoTorApiServiceFactory create(
      Provider<Retrofit.Builder> builderProvider) {
    return new ApiModule_ProvidePelnoTorApiServiceFactory(builderProvider);
  }

  public static PelnoTorApiService providePelnoTorApiService(Retrofit.Builder builder) {
    // ApiModule receives the builder itself, so anything done to it happens inside the module. A
    // null return throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.providePelnoTorApiService(builder));
  }
}

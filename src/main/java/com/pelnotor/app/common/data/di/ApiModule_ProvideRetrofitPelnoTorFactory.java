/*
 * Turns an OkHttpClient into the Retrofit.Builder that ApiModule_ProvidePelnoTorApiServiceFactory
 * consumes. Each get() resolves the client provider and calls ApiModule.provideRetrofitPelnoTor,
 * whose result is null-checked.
 */
package com.pelnotor.app.common.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiModule_ProvideRetrofitPelnoTorFactory implements Factory<Retrofit.Builder> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private ApiModule_ProvideRetrofitPelnoTorFactory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit.Builder get() {
    // Retrofit.Builder is mutable, so whether callers share one builder depends on how this
    // binding is scoped, not on this factory.
    return provideRetrofitPelnoTor(okHttpClientProvider.get());
  }

  public static ApiModule_ProvideRetrofitPelnoTorFactory create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new ApiModule_ProvideRetrofitPelnoTorFactory(okHttpClientProvider);
  }

  public static Retrofit.Builder provideRetrofitPelnoTor(OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideRetrofitPelnoTor(okHttpClient));
  }
}

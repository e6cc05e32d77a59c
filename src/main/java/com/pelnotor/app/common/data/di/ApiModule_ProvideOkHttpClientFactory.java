/*
 * Builds an OkHttpClient by resolving three interceptors and handing them to
 * ApiModule.provideOkHttpClient. It sits mid-chain: its inputs are the types made by the
 * interceptor factories, and the Retrofit builder and websocket repository factories each take an
 * OkHttpClient provider.
 */
package com.pelnotor.app.common.data.di;

import com.pelnotor.app.common.data.api.DynamicBaseUrlInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class ApiModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  /**
   * Typed with the fully qualified app class because OkHttp's HttpLoggingInterceptor is already
   * imported under the same simple name. The two providers have different types, so swapping them
   * would not compile.
   */
  private final Provider<com.pelnotor.app.common.data.api.HttpLoggingInterceptor> fileLoggingInterceptorProvider;

  private final Provider<DynamicBaseUrlInterceptor> dynamicBaseUrlInterceptorProvider;

  private ApiModule_ProvideOkHttpClientFactory(
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<com.pelnotor.app.common.data.api.HttpLoggingInterceptor> fileLoggingInterceptorProvider,
      Provider<DynamicBaseUrlInterceptor> dynamicBaseUrlInterceptorProvider) {
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
    this.fileLoggingInterceptorProvider = fileLoggingInterceptorProvider;
    this.dynamicBaseUrlInterceptorProvider = dynamicBaseUrlInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // All three providers are resolved before the module is called, so an exception thrown while
    // building any interceptor propagates from here.
    return provideOkHttpClient(httpLoggingInterceptorProvider.get(), fileLoggingInterceptorProvider.get(), dynamicBaseUrlInterceptorProvider.get());
  }

  public static ApiModule_ProvideOkHttpClientFactory create(
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<com.pelnotor.app.common.data.api.HttpLoggingInterceptor> fileLoggingInterceptorProvider,
      Provider<DynamicBaseUrlInterceptor> dynamicBaseUrlInterceptorProvider) {
    return new ApiModule_ProvideOkHttpClientFactory(httpLoggingInterceptorProvider, fileLoggingInterceptorProvider, dynamicBaseUrlInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(
      HttpLoggingInterceptor httpLoggingInterceptor,
      com.pelnotor.app.common.data.api.HttpLoggingInterceptor fileLoggingInterceptor,
      DynamicBaseUrlInterceptor dynamicBaseUrlInterceptor) {
    // The module's result is null-checked, so a null client throws NullPointerException here
    // rather than in a later consumer.
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideOkHttpClient(httpLoggingInterceptor, fileLoggingInterceptor, dynamicBaseUrlInterceptor));
  }
}

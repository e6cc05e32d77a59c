/*
 * Creates the app's own HttpLoggingInterceptor, a different class from OkHttp's interceptor of the
 * same simple name, from an Android Context provider. ApiModule_ProvideOkHttpClientFactory takes
 * both kinds side by side.
 */
package com.pelnotor.app.common.data.api;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HttpLoggingInterceptor_Factory implements Factory<HttpLoggingInterceptor> {
  private final Provider<Context> contextProvider;

  private HttpLoggingInterceptor_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public HttpLoggingInterceptor get() {
    // Context is resolved per call and reaches the constructor unchanged.
    return newInstance(contextProvider.get());
  }

  public static HttpLoggingInterceptor_Factory create(Provider<Context> contextProvider) {
    return new HttpLoggingInterceptor_Factory(contextProvider);
  }

  public static HttpLoggingInterceptor newInstance(Context context) {
    return new HttpLoggingInterceptor(context);
  }
}

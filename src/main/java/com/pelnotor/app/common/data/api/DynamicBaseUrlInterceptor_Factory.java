/*
 * Produces DynamicBaseUrlInterceptor from an EndpointResolver provider, with get() resolving the
 * resolver and passing it to newInstance. This interceptor is one of the three inputs
 * ApiModule_ProvideOkHttpClientFactory takes, so its type must be resolvable before an
 * OkHttpClient can be built.
 */
package com.pelnotor.app.common.data.api;

import com.pelnotor.app.common.domain.EndpointResolver;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DynamicBaseUrlInterceptor_Factory implements Factory<DynamicBaseUrlInterceptor> {
  private final Provider<EndpointResolver> endpointResolverProvider;

  private DynamicBaseUrlInterceptor_Factory(Provider<EndpointResolver> endpointResolverProvider) {
    this.endpointResolverProvider = endpointResolverProvider;
  }

  @Override
  public DynamicBaseUrlInterceptor get() {
    return newInstance(endpointResolverProvider.get());
  }

  public static DynamicBaseUrlInterceptor_Factory create(
      Provider<EndpointResolver> endpointResolverProvider) {
    return new DynamicBaseUrlInterceptor_Factory(endpointResolverProvider);
  }

  public static DynamicBaseUrlInterceptor newInstance(EndpointResolver endpointResolver) {
    return new DynamicBaseUrlInterceptor(endpointResolver);
  }
}

/*
 * Builds PrepareUrlToLoad use cases from an endpoint resolver and a locale helper. create() stores
 * one provider for each, and get() resolves both in that order and passes them to newInstance(),
 * which calls the constructor. Every get() returns a new use case, and the factory holds no object
 * between calls.
 */
package com.pelnotor.app.common.domain.usecases;

import com.pelnotor.app.common.domain.EndpointResolver;
import com.pelnotor.app.utils.helpers.LocaleHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * DaggerFactory for providing instances of the use-case to prepare the url to load.
 *
 * @see PrepareUrlToLoad
 *
 */
public final class PrepareUrlToLoad_Factory implements Factory<PrepareUrlToLoad> {
  /**
   * These provider fields let the endpoint resolver and the locale helper be looked up lazily at
   * each get().
   */
  private final Provider<EndpointResolver> endpointResolverProvider;

  private final Provider<LocaleHelper> localeHelperProvider;

  private PrepareUrlToLoad_Factory(Provider<EndpointResolver> endpointResolverProvider,
      Provider<LocaleHelper> localeHelperProvider) {
    this.endpointResolverProvider = endpointResolverProvider;
    this.localeHelperProvider = localeHelperProvider;
  }

  @Override
  public PrepareUrlToLoad get() {
    return newInstance(endpointResolverProvider.get(), localeHelperProvider.get());
  }

  public static PrepareUrlToLoad_Factory create(
      Provider<EndpointResolver> endpointResolverProvider,
      Provider<LocaleHelper> localeHelperProvider) {
    return new PrepareUrlToLoad_Factory(endpointResolverProvider, localeHelperProvider);
  }

  public static PrepareUrlToLoad newInstance(EndpointResolver endpointResolver,
      LocaleHelper localeHelper) {
    return new PrepareUrlToLoad(endpointResolver, localeHelper);
  }
}

/*
 * Supplies an EndpointResolver to the Dagger graph by delegating to
 * AppProvidesModule.provideEndpointResolver. get() pulls a Preferences, a SentryManager and a
 * Context from their providers on every call. It then passes them, with the module, to the static
 * provideEndpointResolver, which refuses a null result.
 */
package com.pelnotor.app.di;

import android.content.Context;

import com.pelnotor.app.common.data.preferences.Preferences;
import com.pelnotor.app.common.domain.EndpointResolver;
import com.pelnotor.app.utils.SentryManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppProvidesModule_ProvideEndpointResolverFactory implements Factory<EndpointResolver> {
  private final AppProvidesModule module;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<SentryManager> sentryManagerProvider;

  private final Provider<Context> contextProvider;

  private AppProvidesModule_ProvideEndpointResolverFactory(AppProvidesModule module,
      Provider<Preferences> preferencesProvider, Provider<SentryManager> sentryManagerProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.sentryManagerProvider = sentryManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public EndpointResolver get() {
    // The three providers are read in argument order each time; this factory keeps no instance of
    // its own, so any sharing of the resolver comes from the provider that wraps it.
    return provideEndpointResolver(module, preferencesProvider.get(), sentryManagerProvider.get(), contextProvider.get());
  }

  // create only stores the providers and calls none of them, so nothing is built until get() runs.
  public static AppProvidesModule_ProvideEndpointResolverFactory create(AppProvidesModule module,
      Provider<Preferences> preferencesProvider, Provider<SentryManager> sentryManagerProvider,
      Provider<Context> contextProvider) {
    return new AppProvidesModule_ProvideEndpointResolverFactory(module, preferencesProvider, sentryManagerProvider, contextProvider);
  }

  public static EndpointResolver provideEndpointResolver(AppProvidesModule module,
      Preferences preferences, SentryManager sentryManager, Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive a null resolver.
    return Preconditions.checkNotNullFromProvides(module.provideEndpointResolver(preferences, sentryManager, context));
  }
}

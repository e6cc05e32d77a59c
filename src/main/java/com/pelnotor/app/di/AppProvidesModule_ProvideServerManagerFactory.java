/*
 * Supplies a ServerManager that AppProvidesModule.provideServerManager builds from a LocalServer.
 * get() fetches the LocalServer from its provider and hands it, with the module, to the static
 * provideServerManager. That method fails through checkNotNullFromProvides if the result is null.
 */
package com.pelnotor.app.di;

import com.pelnotor.app.common.utils.LocalServer;
import com.pelnotor.app.common.utils.ServerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppProvidesModule_ProvideServerManagerFactory implements Factory<ServerManager> {
  private final AppProvidesModule module;

  private final Provider<LocalServer> localServerProvider;

  private AppProvidesModule_ProvideServerManagerFactory(AppProvidesModule module,
      Provider<LocalServer> localServerProvider) {
    this.module = module;
    this.localServerProvider = localServerProvider;
  }

  @Override
  public ServerManager get() {
    // A LocalServer is requested on every call, so whether each ServerManager gets the same
    // LocalServer is decided by the provider passed to create.
    return provideServerManager(module, localServerProvider.get());
  }

  public static AppProvidesModule_ProvideServerManagerFactory create(AppProvidesModule module,
      Provider<LocalServer> localServerProvider) {
    return new AppProvidesModule_ProvideServerManagerFactory(module, localServerProvider);
  }

  public static ServerManager provideServerManager(AppProvidesModule module,
      LocalServer localServer) {
    return Preconditions.checkNotNullFromProvides(module.provideServerManager(localServer));
  }
}

/*
 * Builds PelnoTorCallManager objects from three providers: a WebSocketManager, a
 * CallSignallingManager and a CoroutineScope. create stores the providers in a new factory, and
 * get takes one value from each and passes them to newInstance, which calls the constructor.
 * Callers that already hold the three values can call newInstance directly and skip the providers.
 */
package com.pelnotor.app.client;

import com.pelnotor.app.common.data.websocket.CallSignallingManager;
import com.pelnotor.app.common.data.websocket.WebSocketManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PelnoTorCallManager_Factory implements Factory<PelnoTorCallManager> {
  /**
   * The providers are kept unresolved, so no dependency is looked up until get runs.
   */
  private final Provider<WebSocketManager> webSocketManagerProvider;

  private final Provider<CallSignallingManager> callSignallingManagerProvider;

  private final Provider<CoroutineScope> externalScopeProvider;

  /**
   * Private, so factories are made only through create.
   */
  private PelnoTorCallManager_Factory(Provider<WebSocketManager> webSocketManagerProvider,
      Provider<CallSignallingManager> callSignallingManagerProvider,
      Provider<CoroutineScope> externalScopeProvider) {
    this.webSocketManagerProvider = webSocketManagerProvider;
    this.callSignallingManagerProvider = callSignallingManagerProvider;
    this.externalScopeProvider = externalScopeProvider;
  }

  @Override
  public PelnoTorCallManager get() {
    // Each call builds a new PelnoTorCallManager and asks all three providers again; whether
    // dependencies are shared depends on their own bindings.
    return newInstance(webSocketManagerProvider.get(), callSignallingManagerProvider.get(), externalScopeProvider.get());
  }

  /**
   * Only stores the providers, so making a factory fetches none of the dependencies.
   */
  public static PelnoTorCallManager_Factory create(
      Provider<WebSocketManager> webSocketManagerProvider,
      Provider<CallSignallingManager> callSignallingManagerProvider,
      Provider<CoroutineScope> externalScopeProvider) {
    return new PelnoTorCallManager_Factory(webSocketManagerProvider, callSignallingManagerProvider, externalScopeProvider);
  }

  public static PelnoTorCallManager newInstance(WebSocketManager webSocketManager,
      CallSignallingManager callSignallingManager, CoroutineScope externalScope) {
    // Argument order must match the PelnoTorCallManager constructor, so reordering its parameters
    // means changing this call.
    return new PelnoTorCallManager(webSocketManager, callSignallingManager, externalScope);
  }
}

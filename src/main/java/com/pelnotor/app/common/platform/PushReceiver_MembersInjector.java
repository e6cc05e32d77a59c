/*
 * Populates four fields of an existing PushReceiver from Dagger providers: the API service,
 * preferences, the call signalling manager and the web socket manager. create stores the
 * providers. injectMembers pulls one value from each provider in a fixed order and hands it to a
 * static setter that assigns the field. The receiver's code should read these fields only after
 * injectMembers has returned.
 */
package com.pelnotor.app.common.platform;

import com.pelnotor.app.common.data.api.PelnoTorApiService;
import com.pelnotor.app.common.data.preferences.Preferences;
import com.pelnotor.app.common.data.websocket.CallSignallingManager;
import com.pelnotor.app.common.data.websocket.WebSocketManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PushReceiver_MembersInjector implements MembersInjector<PushReceiver> {
  private final Provider<PelnoTorApiService> apiServiceProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<CallSignallingManager> callSignallingManagerProvider;

  private final Provider<WebSocketManager> webSocketManagerProvider;

  /**
   * Private, so instances are obtained only through create.
   */
  private PushReceiver_MembersInjector(Provider<PelnoTorApiService> apiServiceProvider,
      Provider<Preferences> preferencesProvider,
      Provider<CallSignallingManager> callSignallingManagerProvider,
      Provider<WebSocketManager> webSocketManagerProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.preferencesProvider = preferencesProvider;
    this.callSignallingManagerProvider = callSignallingManagerProvider;
    this.webSocketManagerProvider = webSocketManagerProvider;
  }

  @Override
  public void injectMembers(PushReceiver instance) {
    // The order is apiService, preferences, callSignallingManager, webSocketManager. If a provider
    // throws, the fields set before it keep their new values and the later ones are never
    // assigned.
    injectApiService(instance, apiServiceProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectCallSignallingManager(instance, callSignallingManagerProvider.get());
    injectWebSocketManager(instance, webSocketManagerProvider.get());
  }

  public static MembersInjector<PushReceiver> create(
      Provider<PelnoTorApiService> apiServiceProvider, Provider<Preferences> preferencesProvider,
      Provider<CallSignallingManager> callSignallingManagerProvider,
      Provider<WebSocketManager> webSocketManagerProvider) {
    return new PushReceiver_MembersInjector(apiServiceProvider, preferencesProvider, callSignallingManagerProvider, webSocketManagerProvider);
  }

  /**
   * Public and static so a value can be placed into the single field without building an injector,
   * with no null check on the argument.
   */
  public static void injectApiService(PushReceiver instance, PelnoTorApiService apiService) {
    instance.apiService = apiService;
  }

  public static void injectPreferences(PushReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectCallSignallingManager(PushReceiver instance,
      CallSignallingManager callSignallingManager) {
    instance.callSignallingManager = callSignallingManager;
  }

  public static void injectWebSocketManager(PushReceiver instance,
      WebSocketManager webSocketManager) {
    // The declared type here is WebSocketManager, and the object it receives depends on what that
    // type is bound to.
    instance.webSocketManager = webSocketManager;
  }
}

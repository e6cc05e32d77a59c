/*
 * Fills the webSocketManager and callSignallingManager fields of an existing
 * PushActionBroadcastReceiver from two Dagger providers. create stores the providers. Each
 * injectMembers call asks each provider for a value and passes it to the matching static setter,
 * which writes the field directly.
 */
package com.pelnotor.app.common.platform;

import com.pelnotor.app.common.data.websocket.CallSignallingManager;
import com.pelnotor.app.common.data.websocket.WebSocketManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PushActionBroadcastReceiver_MembersInjector implements MembersInjector<PushActionBroadcastReceiver> {
  private final Provider<WebSocketManager> webSocketManagerProvider;

  private final Provider<CallSignallingManager> callSignallingManagerProvider;

  private PushActionBroadcastReceiver_MembersInjector(
      Provider<WebSocketManager> webSocketManagerProvider,
      Provider<CallSignallingManager> callSignallingManagerProvider) {
    this.webSocketManagerProvider = webSocketManagerProvider;
    this.callSignallingManagerProvider = callSignallingManagerProvider;
  }

  @Override
  public void injectMembers(PushActionBroadcastReceiver instance) {
    // The provider is queried on every call, so whether two receivers share one WebSocketManager
    // depends on how the binding is scoped, not on this class.
    injectWebSocketManager(instance, webSocketManagerProvider.get());
    // Assigned after webSocketManager; if the first provider throws, this field is left unset.
    injectCallSignallingManager(instance, callSignallingManagerProvider.get());
  }

  public static MembersInjector<PushActionBroadcastReceiver> create(
      Provider<WebSocketManager> webSocketManagerProvider,
      Provider<CallSignallingManager> callSignallingManagerProvider) {
    return new PushActionBroadcastReceiver_MembersInjector(webSocketManagerProvider, callSignallingManagerProvider);
  }

  public static void injectWebSocketManager(PushActionBroadcastReceiver instance,
      WebSocketManager webSocketManager) {
    // A direct field write with no null check, so the receiver's field must be visible within this
    // package.
    instance.webSocketManager = webSocketManager;
  }

  public static void injectCallSignallingManager(PushActionBroadcastReceiver instance,
      CallSignallingManager callSignallingManager) {
    instance.callSignallingManager = callSignallingManager;
  }
}

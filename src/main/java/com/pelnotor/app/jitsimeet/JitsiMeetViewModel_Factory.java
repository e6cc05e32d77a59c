/*
 * Builds JitsiMeetViewModel instances for Dagger: create captures a CallSignallingManager provider
 * and a WebSocketManager provider once, then each get call reads both providers and hands the two
 * managers to newInstance, which runs the view model constructor.
 */
package com.pelnotor.app.jitsimeet;

import com.pelnotor.app.common.data.websocket.CallSignallingManager;
import com.pelnotor.app.common.data.websocket.WebSocketManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class JitsiMeetViewModel_Factory implements Factory<JitsiMeetViewModel> {
  private final Provider<CallSignallingManager> callSignallingManagerProvider;

  private final Provider<WebSocketManager> webSocketManagerProvider;

  private JitsiMeetViewModel_Factory(Provider<CallSignallingManager> callSignallingManagerProvider,
      Provider<WebSocketManager> webSocketManagerProvider) {
    this.callSignallingManagerProvider = callSignallingManagerProvider;
    this.webSocketManagerProvider = webSocketManagerProvider;
  }

  @Override
  public JitsiMeetViewModel get() {
    // Both providers are read on every call rather than at construction, so whether the managers
    // are shared depends on how they are provided; each call returns a new view model.
    return newInstance(callSignallingManagerProvider.get(), webSocketManagerProvider.get());
  }

  public static JitsiMeetViewModel_Factory create(
      Provider<CallSignallingManager> callSignallingManagerProvider,
      Provider<WebSocketManager> webSocketManagerProvider) {
    return new JitsiMeetViewModel_Factory(callSignallingManagerProvider, webSocketManagerProvider);
  }

  public static JitsiMeetViewModel newInstance(CallSignallingManager callSignallingManager,
      WebSocketManager webSocketManager) {
    return new JitsiMeetViewModel(callSignallingManager, webSocketManager);
  }
}

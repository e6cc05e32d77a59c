/*
 * Builds OutgoingCallViewModel instances for Dagger: create captures the CallSignallingManager
 * provider, and each get call reads it and passes the manager to newInstance, which runs the view
 * model constructor.
 */
package com.pelnotor.app.outgoingcall.presentation;

import com.pelnotor.app.common.data.websocket.CallSignallingManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OutgoingCallViewModel_Factory implements Factory<OutgoingCallViewModel> {
  private final Provider<CallSignallingManager> callSignallingManagerProvider;

  private OutgoingCallViewModel_Factory(
      Provider<CallSignallingManager> callSignallingManagerProvider) {
    this.callSignallingManagerProvider = callSignallingManagerProvider;
  }

  @Override
  public OutgoingCallViewModel get() {
    // The provider is read on every call, so whether the same manager is reused depends on how it
    // is provided; each call still returns a new view model.
    return newInstance(callSignallingManagerProvider.get());
  }

  public static OutgoingCallViewModel_Factory create(
      Provider<CallSignallingManager> callSignallingManagerProvider) {
    return new OutgoingCallViewModel_Factory(callSignallingManagerProvider);
  }

  public static OutgoingCallViewModel newInstance(CallSignallingManager callSignallingManager) {
    return new OutgoingCallViewModel(callSignallingManager);
  }
}

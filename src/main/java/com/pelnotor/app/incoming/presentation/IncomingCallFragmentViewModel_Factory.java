/*
 * Builds IncomingCallFragmentViewModel instances for Dagger from a CallSignallingManager and a
 * RemoveIncomingCall. create only stores the two providers. get() asks each provider for its
 * dependency and passes both to newInstance, which calls the view model's constructor directly.
 */
package com.pelnotor.app.incoming.presentation;

import com.pelnotor.app.common.data.websocket.CallSignallingManager;
import com.pelnotor.app.common.domain.usecases.RemoveIncomingCall;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class IncomingCallFragmentViewModel_Factory implements Factory<IncomingCallFragmentViewModel> {
  private final Provider<CallSignallingManager> callSignallingManagerProvider;

  private final Provider<RemoveIncomingCall> removeIncomingCallProvider;

  private IncomingCallFragmentViewModel_Factory(
      Provider<CallSignallingManager> callSignallingManagerProvider,
      Provider<RemoveIncomingCall> removeIncomingCallProvider) {
    this.callSignallingManagerProvider = callSignallingManagerProvider;
    this.removeIncomingCallProvider = removeIncomingCallProvider;
  }

  @Override
  public IncomingCallFragmentViewModel get() {
    // Both dependencies are resolved on every call, and a new view model is returned each time
    // because newInstance does no caching.
    return newInstance(callSignallingManagerProvider.get(), removeIncomingCallProvider.get());
  }

  public static IncomingCallFragmentViewModel_Factory create(
      Provider<CallSignallingManager> callSignallingManagerProvider,
      Provider<RemoveIncomingCall> removeIncomingCallProvider) {
    return new IncomingCallFragmentViewModel_Factory(callSignallingManagerProvider, removeIncomingCallProvider);
  }

  // newInstance lets code that already holds both dependencies build the view model without
  // providers; the argument order matches the constructor, signalling manager first.
  public static IncomingCallFragmentViewModel newInstance(
      CallSignallingManager callSignallingManager, RemoveIncomingCall removeIncomingCall) {
    return new IncomingCallFragmentViewModel(callSignallingManager, removeIncomingCall);
  }
}

/*
 * Builds IncomingCallViewModel instances for Dagger from a WebSocketManager, a
 * CallSignallingManager and a LocaleHelper. create only stores the three providers without calling
 * them. get() resolves each dependency and forwards them to newInstance, which invokes the view
 * model's constructor.
 */
package com.pelnotor.app.incoming.presentation;

import com.pelnotor.app.common.data.websocket.CallSignallingManager;
import com.pelnotor.app.common.data.websocket.WebSocketManager;
import com.pelnotor.app.utils.helpers.LocaleHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class IncomingCallViewModel_Factory implements Factory<IncomingCallViewModel> {
  private final Provider<WebSocketManager> webSocketManagerProvider;

  private final Provider<CallSignallingManager> callSignallingManagerProvider;

  private final Provider<LocaleHelper> localeHelperProvider;

  private IncomingCallViewModel_Factory(Provider<WebSocketManager> webSocketManagerProvider,
      Provider<CallSignallingManager> callSignallingManagerProvider,
      Provider<LocaleHelper> localeHelperProvider) {
    this.webSocketManagerProvider = webSocketManagerProvider;
    this.callSignallingManagerProvider = callSignallingManagerProvider;
    this.localeHelperProvider = localeHelperProvider;
  }

  @Override
  public IncomingCallViewModel get() {
    // All three providers are queried on every call in constructor order, and each call yields a
    // new view model; whether the managers are shared between those view models is up to the
    // providers.
    return newInstance(webSocketManagerProvider.get(), callSignallingManagerProvider.get(), localeHelperProvider.get());
  }

  public static IncomingCallViewModel_Factory create(
      Provider<WebSocketManager> webSocketManagerProvider,
      Provider<CallSignallingManager> callSignallingManagerProvider,
      Provider<LocaleHelper> localeHelperProvider) {
    return new IncomingCallViewModel_Factory(webSocketManagerProvider, callSignallingManagerProvider, localeHelperProvider);
  }

  // newInstance skips providers entirely, so tests or other factories can pass ready dependencies;
  // the order must stay web socket manager, signalling manager, locale helper to match the
  // constructor.
  public static IncomingCallViewModel newInstance(WebSocketManager webSocketManager,
      CallSignallingManager callSignallingManager, LocaleHelper localeHelper) {
    return new IncomingCallViewModel(webSocketManager, callSignallingManager, localeHelper);
  }
}

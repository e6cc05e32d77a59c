/*
 * Builds MainViewModel instances from eighteen dependencies: two repositories, a connectivity
 * observer, eight use cases, preferences, the web socket and call signalling managers, Gson, a
 * server manager, an endpoint resolver and a locale helper. create captures one provider per
 * dependency. get resolves every provider and forwards the values to newInstance, which calls the
 * MainViewModel constructor with the parameters in the same order. Because newInstance takes ready
 * values, a caller that already holds the objects can build the view model without any providers.
 */
package com.pelnotor.app.common.presentation;

import com.google.gson.Gson;
import com.pelnotor.app.common.data.preferences.Preferences;
import com.pelnotor.app.common.data.websocket.CallSignallingManager;
import com.pelnotor.app.common.data.websocket.PelnoTorWebSocketManager;
import com.pelnotor.app.common.domain.EndpointResolver;
import com.pelnotor.app.common.domain.repo.AppVersionRepository;
import com.pelnotor.app.common.domain.repo.PushTokenRepo;
import com.pelnotor.app.common.domain.usecases.ApplyUserData;
import com.pelnotor.app.common.domain.usecases.CheckBuildHash;
import com.pelnotor.app.common.domain.usecases.GetCurrentAuthToken;
import com.pelnotor.app.common.domain.usecases.PrepareUrlToLoad;
import com.pelnotor.app.common.domain.usecases.RemoveAccessToken;
import com.pelnotor.app.common.domain.usecases.UpdateDeviceToken;
import com.pelnotor.app.common.domain.usecases.UpdateLanguage;
import com.pelnotor.app.common.domain.usecases.UpdateUserAuthToken;
import com.pelnotor.app.common.utils.ConnectivityObserver;
import com.pelnotor.app.common.utils.ServerManager;
import com.pelnotor.app.utils.helpers.LocaleHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Holds providers rather than values, so each get() resolves all eighteen again and returns a new
 * MainViewModel. Unscoped bindings therefore give each view model its own dependency objects,
 * while scoped bindings are shared across view models.
 */
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<AppVersionRepository> appVersionRepositoryProvider;

  private final Provider<ConnectivityObserver> connectivityObserverProvider;

  private final Provider<PushTokenRepo> pushTokenRepoProvider;

  private final Provider<ApplyUserData> applyUserDataProvider;

  /**
   * The field name ends in UseCase, unlike the other use-case providers; it matches the
   * removeAccessTokenUseCase parameter of newInstance.
   */
  private final Provider<RemoveAccessToken> removeAccessTokenUseCaseProvider;

  private final Provider<UpdateLanguage> updateLanguageProvider;

  private final Provider<UpdateUserAuthToken> updateUserAuthTokenProvider;

  private final Provider<UpdateDeviceToken> updateDeviceTokenProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<GetCurrentAuthToken> getCurrentAuthTokenProvider;

  private final Provider<CheckBuildHash> checkBuildHashProvider;

  /**
   * Typed to the concrete PelnoTorWebSocketManager, while the receivers are injected with the
   * WebSocketManager type. Whether both resolve to the same object depends on the bindings.
   */
  private final Provider<PelnoTorWebSocketManager> webSocketManagerProvider;

  /**
   * This is the same CallSignallingManager type that the push receivers are injected with. If its
   * binding is a singleton, the view model and those receivers share one object.
   */
  private final Provider<CallSignallingManager> callSignallingManagerProvider;

  private final Provider<PrepareUrlToLoad> prepareUrlToLoadProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ServerManager> serverManagerProvider;

  private final Provider<EndpointResolver> endpointResolverProvider;

  private final Provider<LocaleHelper> localeHelperProvider;

  /**
   * All eighteen parameter types are distinct. A mismatched order between this constructor,
   * create, get and newInstance therefore fails to compile instead of silently swapping two
   * values.
   */
  private MainViewModel_Factory(Provider<AppVersionRepository> appVersionRepositoryProvider,
      Provider<ConnectivityObserver> connectivityObserverProvider,
      Provider<PushTokenRepo> pushTokenRepoProvider,
      Provider<ApplyUserData> applyUserDataProvider,
      Provider<RemoveAccessToken> removeAccessTokenUseCaseProvider,
      Provider<UpdateLanguage> updateLanguageProvider,
      Provider<UpdateUserAuthToken> updateUserAuthTokenProvider,
      Provider<UpdateDeviceToken> updateDeviceTokenProvider,
      Provider<Preferences> preferencesProvider,
      Provider<GetCurrentAuthToken> getCurrentAuthTokenProvider,
      Provider<CheckBuildHash> checkBuildHashProvider,
      Provider<PelnoTorWebSocketManager> webSocketManagerProvider,
      Provider<CallSignallingManager> callSignallingManagerProvider,
      Provider<PrepareUrlToLoad> prepareUrlToLoadProvider, Provider<Gson> gsonProvider,
      Provider<ServerManager> serverManagerProvider,
      Provider<EndpointResolver> endpointResolverProvider,
      Provider<LocaleHelper> localeHelperProvider) {
    this.appVersionRepositoryProvider = appVersionRepositoryProvider;
    this.connectivityObserverProvider = connectivityObserverProvider;
    this.pushTokenRepoProvider = pushTokenRepoProvider;
    this.applyUserDataProvider = applyUserDataProvider;
    this.removeAccessTokenUseCaseProvider = removeAccessTokenUseCaseProvider;
    this.updateLanguageProvider = updateLanguageProvider;
    this.updateUserAuthTokenProvider = updateUserAuthTokenProvider;
    this.updateDeviceTokenProvider = updateDeviceTokenProvider;
    this.preferencesProvider = preferencesProvider;
    this.getCurrentAuthTokenProvider = getCurrentAuthTokenProvider;
    this.checkBuildHashProvider = checkBuildHashProvider;
    this.webSocketManagerProvider = webSocketManagerProvider;
    this.callSignallingManagerProvider = callSignallingManagerProvider;
    this.prepareUrlToLoadProvider = prepareUrlToLoadProvider;
    this.gsonProvider = gsonProvider;
    this.serverManagerProvider = serverManagerProvider;
    this.endpointResolverProvider = endpointResolverProvider;
    this.localeHelperProvider = localeHelperProvider;
  }

  @Override
  public MainViewModel get() {
    // Providers are resolved left to right, in parameter order. If one throws, no MainViewModel is
    // built, and any objects already returned by earlier providers are simply dropped.
    return newInstance(appVersionRepositoryProvider.get(), connectivityObserverProvider.get(), pushTokenRepoProvider.get(), applyUserDataProvider.get(), removeAccessTokenUseCaseProvider.get(), updateLanguageProvider.get(), updateUserAuthTokenProvider.get(), updateDeviceTokenProvider.get(), preferencesProvider.get(), getCurrentAuthTokenProvider.get(), checkBuildHashProvider.get(), webSocketManagerProvider.get(), callSignallingManagerProvider.get(), prepareUrlToLoadProvider.get(), gsonProvider.get(), serverManagerProvider.get(), endpointResolverProvider.get(), localeHelperProvider.get());
  }

  /**
   * The only way to obtain the factory, because the constructor is private. Providers are stored
   * without null checks, so a null provider fails with a NullPointerException only when get is
   * first called.
   */
  public static MainViewModel_Factory create(
      Provider<AppVersionRepository> appVersionRepositoryProvider,
      Provider<ConnectivityObserver> connectivityObserverProvider,
      Provider<PushTokenRepo> pushTokenRepoProvider,
      Provider<ApplyUserData> applyUserDataProvider,
      Provider<RemoveAccessToken> removeAccessTokenUseCaseProvider,
      Provider<UpdateLanguage> updateLanguageProvider,
      Provider<UpdateUserAuthToken> updateUserAuthTokenProvider,
      Provider<UpdateDeviceToken> updateDeviceTokenProvider,
      Provider<Preferences> preferencesProvider,
      Provider<GetCurrentAuthToken> getCurrentAuthTokenProvider,
      Provider<CheckBuildHash> checkBuildHashProvider,
      Provider<PelnoTorWebSocketManager> webSocketManagerProvider,
      Provider<CallSignallingManager> callSignallingManagerProvider,
      Provider<PrepareUrlToLoad> prepareUrlToLoadProvider, Provider<Gson> gsonProvider,
      Provider<ServerManager> serverManagerProvider,
      Provider<EndpointResolver> endpointResolverProvider,
      Provider<LocaleHelper> localeHelperProvider) {
    return new MainViewModel_Factory(appVersionRepositoryProvider, connectivityObserverProvider, pushTokenRepoProvider, applyUserDataProvider, removeAccessTokenUseCaseProvider, updateLanguageProvider, updateUserAuthTokenProvider, updateDeviceTokenProvider, preferencesProvider, getCurrentAuthTokenProvider, checkBuildHashProvider, webSocketManagerProvider, callSignallingManagerProvider, prepareUrlToLoadProvider, gsonProvider, serverManagerProvider, endpointResolverProvider, localeHelperProvider);
  }

  /**
   * Skips providers entirely: each argument goes straight into the MainViewModel constructor, so
   * nulls or test doubles passed here reach the view model unchanged.
   */
  public static MainViewModel newInstance(AppVersionRepository appVersionRepository,
      ConnectivityObserver connectivityObserver, PushTokenRepo pushTokenRepo,
      ApplyUserData applyUserData, RemoveAccessToken removeAccessTokenUseCase,
      UpdateLanguage updateLanguage, UpdateUserAuthToken updateUserAuthToken,
      UpdateDeviceToken updateDeviceToken, Preferences preferences,
      GetCurrentAuthToken getCurrentAuthToken, CheckBuildHash checkBuildHash,
      PelnoTorWebSocketManager webSocketManager, CallSignallingManager callSignallingManager,
      PrepareUrlToLoad prepareUrlToLoad, Gson gson, ServerManager serverManager,
      EndpointResolver endpointResolver, LocaleHelper localeHelper) {
    return new MainViewModel(appVersionRepository, connectivityObserver, pushTokenRepo, applyUserData, removeAccessTokenUseCase, updateLanguage, updateUserAuthToken, updateDeviceToken, preferences, getCurrentAuthToken, checkBuildHash, webSocketManager, callSignallingManager, prepareUrlToLoad, gson, serverManager, endpointResolver, localeHelper);
  }
}

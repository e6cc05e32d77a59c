/*
 * Injects seven collaborators into an existing Client: preferences, a SentryManager, two biometric
 * managers, connectivity diagnostics, a locale helper and a coroutine scope. create captures the
 * seven providers once. Each injectMembers call then reads one value from each provider and writes
 * it through the matching public static setter. The setters can also be called on their own to
 * place a chosen value into a single field without touching the others.
 */
package com.pelnotor.app.common.presentation;

import com.pelnotor.app.common.biometric.BiometricManager;
import com.pelnotor.app.common.biometric.BiometricPresenterManager;
import com.pelnotor.app.common.data.preferences.Preferences;
import com.pelnotor.app.common.utils.ConnectivityDiagnosticUtils;
import com.pelnotor.app.utils.SentryManager;
import com.pelnotor.app.utils.helpers.LocaleHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class Client_MembersInjector implements MembersInjector<Client> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<SentryManager> sentryManagerProvider;

  private final Provider<BiometricPresenterManager> biometricPresenterManagerProvider;

  private final Provider<ConnectivityDiagnosticUtils> connectivityDiagnosticUtilsProvider;

  private final Provider<LocaleHelper> localeHelperProvider;

  private final Provider<BiometricManager> biometricManagerProvider;

  /**
   * The scope comes from this binding rather than from Client, so what cancels it is decided by
   * whoever provides CoroutineScope.
   */
  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * Private, so construction goes only through create, which passes the providers through in the
   * same order.
   */
  private Client_MembersInjector(Provider<Preferences> preferencesProvider,
      Provider<SentryManager> sentryManagerProvider,
      Provider<BiometricPresenterManager> biometricPresenterManagerProvider,
      Provider<ConnectivityDiagnosticUtils> connectivityDiagnosticUtilsProvider,
      Provider<LocaleHelper> localeHelperProvider,
      Provider<BiometricManager> biometricManagerProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.preferencesProvider = preferencesProvider;
    this.sentryManagerProvider = sentryManagerProvider;
    this.biometricPresenterManagerProvider = biometricPresenterManagerProvider;
    this.connectivityDiagnosticUtilsProvider = connectivityDiagnosticUtilsProvider;
    this.localeHelperProvider = localeHelperProvider;
    this.biometricManagerProvider = biometricManagerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public void injectMembers(Client instance) {
    // Each get() may build a new object or return a shared one, depending on the binding's scope.
    // Calling injectMembers twice on the same Client replaces all seven fields with whatever the
    // providers return the second time.
    injectPreferences(instance, preferencesProvider.get());
    injectSentryManager(instance, sentryManagerProvider.get());
    // Both biometric types are injected separately: BiometricPresenterManager here and
    // BiometricManager three lines below, each from its own provider.
    injectBiometricPresenterManager(instance, biometricPresenterManagerProvider.get());
    injectConnectivityDiagnosticUtils(instance, connectivityDiagnosticUtilsProvider.get());
    injectLocaleHelper(instance, localeHelperProvider.get());
    injectBiometricManager(instance, biometricManagerProvider.get());
    // The scope is assigned last. If any earlier provider throws, coroutineScope stays unset while
    // the fields before the failing one are already replaced.
    injectCoroutineScope(instance, coroutineScopeProvider.get());
  }

  public static MembersInjector<Client> create(Provider<Preferences> preferencesProvider,
      Provider<SentryManager> sentryManagerProvider,
      Provider<BiometricPresenterManager> biometricPresenterManagerProvider,
      Provider<ConnectivityDiagnosticUtils> connectivityDiagnosticUtilsProvider,
      Provider<LocaleHelper> localeHelperProvider,
      Provider<BiometricManager> biometricManagerProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new Client_MembersInjector(preferencesProvider, sentryManagerProvider, biometricPresenterManagerProvider, connectivityDiagnosticUtilsProvider, localeHelperProvider, biometricManagerProvider, coroutineScopeProvider);
  }

  public static void injectPreferences(Client instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectSentryManager(Client instance, SentryManager sentryManager) {
    instance.sentryManager = sentryManager;
  }

  public static void injectBiometricPresenterManager(Client instance,
      BiometricPresenterManager biometricPresenterManager) {
    instance.biometricPresenterManager = biometricPresenterManager;
  }

  public static void injectConnectivityDiagnosticUtils(Client instance,
      ConnectivityDiagnosticUtils connectivityDiagnosticUtils) {
    instance.connectivityDiagnosticUtils = connectivityDiagnosticUtils;
  }

  public static void injectLocaleHelper(Client instance, LocaleHelper localeHelper) {
    instance.localeHelper = localeHelper;
  }

  public static void injectBiometricManager(Client instance, BiometricManager biometricManager) {
    instance.biometricManager = biometricManager;
  }

  public static void injectCoroutineScope(Client instance, CoroutineScope coroutineScope) {
    // A plain assignment with no null check, so a null passed here reaches Client unchanged.
    instance.coroutineScope = coroutineScope;
  }
}

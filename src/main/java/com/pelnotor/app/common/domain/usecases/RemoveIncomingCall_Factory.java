/*
 * Creates RemoveIncomingCall use cases around a CallNotificationManager. create() wraps a provider
 * of the notification manager, and each get() asks that provider for an instance and builds a new
 * use case with it through newInstance().
 */
package com.pelnotor.app.common.domain.usecases;

import com.pelnotor.app.common.utils.CallNotificationManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * DaggerFactory for providing instances of the use-case to remove an incoming call.
 *
 * @see RemoveIncomingCall
 *
 */
public final class RemoveIncomingCall_Factory implements Factory<RemoveIncomingCall> {
  private final Provider<CallNotificationManager> callNotificationManagerProvider;

  private RemoveIncomingCall_Factory(
      Provider<CallNotificationManager> callNotificationManagerProvider) {
    this.callNotificationManagerProvider = callNotificationManagerProvider;
  }

  @Override
  public RemoveIncomingCall get() {
    // Whether all use cases share one notification manager depends on the provider passed to
    // create(), not on this factory.
    return newInstance(callNotificationManagerProvider.get());
  }

  public static RemoveIncomingCall_Factory create(
      Provider<CallNotificationManager> callNotificationManagerProvider) {
    return new RemoveIncomingCall_Factory(callNotificationManagerProvider);
  }

  public static RemoveIncomingCall newInstance(CallNotificationManager callNotificationManager) {
    return new RemoveIncomingCall(callNotificationManager);
  }
}

/*
 * Supplies Gson, the type taken by the websocket repository factory, from ApiModule.webSocketGson
 * with a null check. Having no dependencies, the factory is one lazily created instance held in
 * InstanceHolder.
 */
package com.pelnotor.app.common.data.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_WebSocketGsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return webSocketGson();
  }

  public static ApiModule_WebSocketGsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Gson webSocketGson() {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.webSocketGson());
  }

  private static final class InstanceHolder {
    static final ApiModule_WebSocketGsonFactory INSTANCE = new ApiModule_WebSocketGsonFactory();
  }
}

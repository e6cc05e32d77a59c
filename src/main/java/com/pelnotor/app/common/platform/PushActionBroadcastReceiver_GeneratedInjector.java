/*
 * Declares one method that takes a PushActionBroadcastReceiver and fills its injected fields.
 */
package com.pelnotor.app.common.platform;

public interface PushActionBroadcastReceiver_GeneratedInjector {
  void injectPushActionBroadcastReceiver(PushActionBroadcastReceiver pushActionBroadcastReceiver);
}

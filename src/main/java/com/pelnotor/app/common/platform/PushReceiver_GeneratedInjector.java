/*
 * Declares one method that takes a PushReceiver and fills its injected fields.
 */
package com.pelnotor.app.common.platform;

public interface PushReceiver_GeneratedInjector {
  void injectPushReceiver(PushReceiver pushReceiver);
}

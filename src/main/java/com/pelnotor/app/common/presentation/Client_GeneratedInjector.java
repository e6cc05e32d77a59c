/*
 * Declares one method that takes a Client and fills its injected fields.
 */
package com.pelnotor.app.common.presentation;

public interface Client_GeneratedInjector {
  void injectClient(Client client);
}

/*
 * Declares the member-injection entry point that Hilt uses to fill the injected fields of an
 * IncomingCallFragment.
 */
package com.pelnotor.app.incoming.presentation;

public interface IncomingCallFragment_GeneratedInjector {
  void injectIncomingCallFragment(IncomingCallFragment incomingCallFragment);
}

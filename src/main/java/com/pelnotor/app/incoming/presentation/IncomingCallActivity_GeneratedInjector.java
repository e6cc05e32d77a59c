/*
 * Declares the member-injection entry point that Hilt uses to fill the injected fields of an
 * IncomingCallActivity.
 */
package com.pelnotor.app.incoming.presentation;

public interface IncomingCallActivity_GeneratedInjector {
  void injectIncomingCallActivity(IncomingCallActivity incomingCallActivity);
}

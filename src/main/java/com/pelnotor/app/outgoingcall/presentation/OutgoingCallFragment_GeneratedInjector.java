/*
 * Declares the method a Dagger component implements to inject an OutgoingCallFragment.
 */
package com.pelnotor.app.outgoingcall.presentation;

public interface OutgoingCallFragment_GeneratedInjector {
  void injectOutgoingCallFragment(OutgoingCallFragment outgoingCallFragment);
}

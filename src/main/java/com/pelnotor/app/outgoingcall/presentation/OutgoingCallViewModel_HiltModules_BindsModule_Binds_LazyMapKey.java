/*
 * Holds the fully qualified class name that serves as BindsModule's lazy map key.
 */
package com.pelnotor.app.outgoingcall.presentation;

public final class OutgoingCallViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static OutgoingCallViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelnotor.app.outgoingcall.presentation.OutgoingCallViewModel";
}

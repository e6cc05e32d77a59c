/*
 * Holds the class-name string used as the lazy key for the binds entry, with a typed field keeping
 * the class referenced.
 */
package com.pelnotor.app.incoming.presentation;

public final class IncomingCallViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.pelnotor.app.incoming.presentation.IncomingCallViewModel";

  @SuppressWarnings({
      "unused",
      "FieldCanBeLocal",
      "FieldMayBeFinal",
      "MismatchedReadAndWriteOfArray"
  })
  static IncomingCallViewModel keepFieldType;
}

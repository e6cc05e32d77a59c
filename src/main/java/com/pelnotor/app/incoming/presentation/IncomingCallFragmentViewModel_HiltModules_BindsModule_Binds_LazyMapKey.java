/*
 * Holds the class-name string that serves as the lazy key for the binds entry, plus a typed field
 * that keeps the view model class referenced.
 */
package com.pelnotor.app.incoming.presentation;

public final class IncomingCallFragmentViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.pelnotor.app.incoming.presentation.IncomingCallFragmentViewModel";

  @SuppressWarnings({
      "unused",
      "FieldCanBeLocal",
      "FieldMayBeFinal",
      "MismatchedReadAndWriteOfArray"
  })
  static IncomingCallFragmentViewModel keepFieldType;
}

/*
 * Holds the fully qualified class name used as KeyModule's lazy key.
 */
package com.pelnotor.app.pin.presentation;

public final class RootViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static RootViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelnotor.app.pin.presentation.RootViewModel";
}

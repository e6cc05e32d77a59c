/*
 * Holds the fully qualified class name that serves as KeyModule's lazy map key.
 */
package com.pelnotor.app.pin.presentation.create;

public final class CreatePinViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CreatePinViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelnotor.app.pin.presentation.create.CreatePinViewModel";
}

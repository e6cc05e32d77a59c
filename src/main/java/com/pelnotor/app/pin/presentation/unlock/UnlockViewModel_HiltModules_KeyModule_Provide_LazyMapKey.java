/*
 * Carries the same key name as its BindsModule counterpart, here for KeyModule's boolean binding.
 */
package com.pelnotor.app.pin.presentation.unlock;

final public class UnlockViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static UnlockViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelnotor.app.pin.presentation.unlock.UnlockViewModel";
}

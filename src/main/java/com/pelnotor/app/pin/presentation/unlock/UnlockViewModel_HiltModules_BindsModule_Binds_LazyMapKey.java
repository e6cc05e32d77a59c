/*
 * Pairs the BindsModule binding's lazy key name with a field typed UnlockViewModel.
 */
package com.pelnotor.app.pin.presentation.unlock;

final public class UnlockViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static UnlockViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelnotor.app.pin.presentation.unlock.UnlockViewModel";
}

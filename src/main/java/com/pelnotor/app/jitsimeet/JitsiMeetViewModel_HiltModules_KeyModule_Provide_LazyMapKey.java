/*
 * Holds the fully qualified class name used as KeyModule's lazy map key.
 */
package com.pelnotor.app.jitsimeet;

public final class JitsiMeetViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static JitsiMeetViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelnotor.app.jitsimeet.JitsiMeetViewModel";
}

/*
 * Holds MainViewModel's fully qualified name as the string key for the BindsModule map entry.
 */
package com.pelnotor.app.common.presentation;

public final class MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
	public static String lazyClassKeyName = "com.pelnotor.app.common.presentation.MainViewModel";

	@SuppressWarnings("unused")
	static MainViewModel keepFieldType = null;
}

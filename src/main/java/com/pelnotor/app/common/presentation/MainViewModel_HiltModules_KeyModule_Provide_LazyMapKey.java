/*
 * Holds MainViewModel's fully qualified name as the string key for the KeyModule map entry.
 */
package com.pelnotor.app.common.presentation;

public final class MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
	public static String lazyClassKeyName = "com.pelnotor.app.common.presentation.MainViewModel";

	@SuppressWarnings("unused")
	static MainViewModel keepFieldType = null;
}

/*
 * Declares one method that takes a ShareFileBottomSheetFragment and fills its injected field.
 */
package com.pelnotor.app.common.presentation;

public interface ShareFileBottomSheetFragment_GeneratedInjector {
  void injectShareFileBottomSheetFragment(ShareFileBottomSheetFragment shareFileBottomSheetFragment);
}

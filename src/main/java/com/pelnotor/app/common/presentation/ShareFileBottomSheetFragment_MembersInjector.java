/*
 * Sets the localeHelper field of an existing ShareFileBottomSheetFragment from a single provider.
 * create stores the provider, and each injectMembers call reads it once and writes the value
 * through the public static setter.
 */
package com.pelnotor.app.common.presentation;

import com.pelnotor.app.utils.helpers.LocaleHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ShareFileBottomSheetFragment_MembersInjector implements MembersInjector<ShareFileBottomSheetFragment> {
  private final Provider<LocaleHelper> localeHelperProvider;

  private ShareFileBottomSheetFragment_MembersInjector(
      Provider<LocaleHelper> localeHelperProvider) {
    this.localeHelperProvider = localeHelperProvider;
  }

  @Override
  public void injectMembers(ShareFileBottomSheetFragment instance) {
    // The provider is read on each call, so injecting the same fragment again may replace
    // localeHelper with a different instance if the binding is unscoped.
    injectLocaleHelper(instance, localeHelperProvider.get());
  }

  public static MembersInjector<ShareFileBottomSheetFragment> create(
      Provider<LocaleHelper> localeHelperProvider) {
    return new ShareFileBottomSheetFragment_MembersInjector(localeHelperProvider);
  }

  public static void injectLocaleHelper(ShareFileBottomSheetFragment instance,
      LocaleHelper localeHelper) {
    instance.localeHelper = localeHelper;
  }
}

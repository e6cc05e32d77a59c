/*
 * Builds CreatePinViewModel instances for Dagger: create stores a PinRepository provider, and each
 * get call reads it and passes the repository to newInstance, which runs the view model
 * constructor.
 */
package com.pelnotor.app.pin.presentation.create;

import com.pelnotor.app.pin.data.PinRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreatePinViewModel_Factory implements Factory<CreatePinViewModel> {
  private final Provider<PinRepository> repoProvider;

  private CreatePinViewModel_Factory(Provider<PinRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public CreatePinViewModel get() {
    // The repository is fetched per call; each call returns a new view model.
    return newInstance(repoProvider.get());
  }

  public static CreatePinViewModel_Factory create(Provider<PinRepository> repoProvider) {
    return new CreatePinViewModel_Factory(repoProvider);
  }

  public static CreatePinViewModel newInstance(PinRepository repo) {
    return new CreatePinViewModel(repo);
  }
}

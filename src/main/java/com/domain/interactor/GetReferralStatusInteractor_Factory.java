/*
 * Builds GetReferralStatusInteractor objects for dependency injection from two providers, one for
 * the account repository and one for the authentication repository. The factory holds only the
 * providers. Each get() goes through createInstance() to the static newInstance(), which asks both
 * providers for a value at that moment and passes them to a new interactor, account repository
 * first.
 */
package com.domain.interactor;

import com.domain.repository.AccountRepository;
import com.domain.repository.AuthenticationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetReferralStatusInteractor_Factory
    implements Factory<GetReferralStatusInteractor> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  @Override
  public GetReferralStatusInteractor get() {
    return createInstance();
  }

  public GetReferralStatusInteractor_Factory(
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
  }

  public GetReferralStatusInteractor createInstance() {
    return newInstance(accountRepositoryProvider, authenticationRepositoryProvider);
  }

  public static GetReferralStatusInteractor newInstance(
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    // Both providers are read again on every call, so whether the interactor gets shared or fresh
    // repositories depends on how those providers are bound, not on this factory.
    return new GetReferralStatusInteractor(accountRepositoryProvider.get(), authenticationRepositoryProvider.get());
  }

  public static GetReferralStatusInteractor_Factory create(
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    return new GetReferralStatusInteractor_Factory(accountRepositoryProvider, authenticationRepositoryProvider);
  }
}

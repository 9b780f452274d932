/*
 * Supplies a LanguagesInteractor, not storage, via UseCaseFactory.createLocalePresenter, which
 * receives a UseCaseHandler and a SetLocaleUseCase. get() resolves both providers and delegates to
 * provide.
 */
package app.usecase;

import core.UseCaseHandler;
import device.usecases.SetLocaleUseCase;
import interactors.LanguagesInteractor;

public final class StorageFactory implements javax.inject.Provider<LanguagesInteractor> {
  private final UseCaseFactory module;

  private final javax.inject.Provider<UseCaseHandler> contextProvider;

  /**
   * storeProvider supplies the SetLocaleUseCase, the module's second argument.
   */
  private final javax.inject.Provider<SetLocaleUseCase> storeProvider;

  public StorageFactory(UseCaseFactory module,
      javax.inject.Provider<UseCaseHandler> contextProvider,
      javax.inject.Provider<SetLocaleUseCase> storeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public LanguagesInteractor get() {
    // Each call obtains fresh values from both providers, handler first; nothing is kept between
    // calls.
    return provide(module, contextProvider.get(), storeProvider.get());
  }

  public static StorageFactory create(UseCaseFactory module,
      javax.inject.Provider<UseCaseHandler> contextProvider,
      javax.inject.Provider<SetLocaleUseCase> storeProvider) {
    return new StorageFactory(module, contextProvider, storeProvider);
  }

  public static LanguagesInteractor provide(UseCaseFactory module,
      UseCaseHandler context, SetLocaleUseCase store) {
    // A null presenter becomes a NullPointerException here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createLocalePresenter(context, store));
  }
}

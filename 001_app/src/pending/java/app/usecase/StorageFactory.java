package app.usecase;

import core.UseCaseHandler;
import device.usecases.SetLocaleUseCase;
import interactors.LanguagesInteractor;

/**
 * Supplies a LanguagesInteractor from createLocalePresenter; storeProvider holds the
 * SetLocaleUseCase.
 */
public final class StorageFactory implements fd.a_2<LanguagesInteractor> {
  private final UseCaseFactory module;

  private final fd.a_2<UseCaseHandler> contextProvider;

  private final fd.a_2<SetLocaleUseCase> storeProvider;

  public StorageFactory(UseCaseFactory module,
      fd.a_2<UseCaseHandler> contextProvider,
      fd.a_2<SetLocaleUseCase> storeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
  }

  /**
   * Every call asks the module again, since this class keeps nothing between calls.
   */
  @Override
  public LanguagesInteractor get() {
    return provide(module, contextProvider.get(), storeProvider.get());
  }

  public static StorageFactory create(UseCaseFactory module,
      fd.a_2<UseCaseHandler> contextProvider,
      fd.a_2<SetLocaleUseCase> storeProvider) {
    return new StorageFactory(module, contextProvider, storeProvider);
  }

  public static LanguagesInteractor provide(UseCaseFactory module,
      UseCaseHandler context, SetLocaleUseCase store) {
    return hb.b_2.c(module.createLocalePresenter(context, store));
  }
}

/*
 * Supplies a DisplayInteractor. Each get() draws a UseCaseHandler, a GetBrightnessUseCase and a
 * GetStayAwakeUseCase from their providers and passes them through the static provide method to
 * module.createBrightnessPresenter. Nothing is cached, so every call repeats the lookups and the
 * construction. provide can also be called directly with ready instances.
 */
package app.usecase;

import core.UseCaseHandler;
import device.usecases.GetBrightnessUseCase;
import device.usecases.GetStayAwakeUseCase;
import interactors.DisplayInteractor;

public final class TextFactory implements javax.inject.Provider<DisplayInteractor> {
  private final UseCaseFactory module;

  /**
   * The UseCaseHandler goes first in the call to createBrightnessPresenter.
   */
  private final javax.inject.Provider<UseCaseHandler> contextProvider;

  /**
   * textProvider and localeProvider hold GetBrightnessUseCase and GetStayAwakeUseCase; the names do
   * not reflect that.
   */
  private final javax.inject.Provider<GetBrightnessUseCase> textProvider;

  private final javax.inject.Provider<GetStayAwakeUseCase> localeProvider;

  public TextFactory(UseCaseFactory module,
      javax.inject.Provider<UseCaseHandler> contextProvider,
      javax.inject.Provider<GetBrightnessUseCase> textProvider,
      javax.inject.Provider<GetStayAwakeUseCase> localeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.textProvider = textProvider;
    this.localeProvider = localeProvider;
  }

  @Override
  public DisplayInteractor get() {
    // Providers are asked in argument order: context, then text, then locale.
    return provide(module, contextProvider.get(), textProvider.get(), localeProvider.get());
  }

  public static TextFactory create(UseCaseFactory module,
      javax.inject.Provider<UseCaseHandler> contextProvider,
      javax.inject.Provider<GetBrightnessUseCase> textProvider,
      javax.inject.Provider<GetStayAwakeUseCase> localeProvider) {
    // create does the same as the constructor.
    return new TextFactory(module, contextProvider, textProvider, localeProvider);
  }

  public static DisplayInteractor provide(UseCaseFactory module,
      UseCaseHandler context, GetBrightnessUseCase text,
      GetStayAwakeUseCase locale) {
    // checkNotNullFromProvides throws a NullPointerException if createBrightnessPresenter returns
    // null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createBrightnessPresenter(context, text, locale));
  }
}

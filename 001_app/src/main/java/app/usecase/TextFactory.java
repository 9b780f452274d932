/*
 * Supplies a DisplayInteractor via UseCaseFactory.createBrightnessPresenter, passing a
 * UseCaseHandler, a DeviceCodeUseCase and a HardwareFlagUseCase. The three providers are stored at
 * construction and resolved in that order on each get(), and the module's result is null-checked
 * in provide.
 */
package app.usecase;

import core.UseCaseHandler;
import device.usecases.DeviceCodeUseCase;
import device.usecases.HardwareFlagUseCase;
import interactors.DisplayInteractor;

public final class TextFactory implements javax.inject.Provider<DisplayInteractor> {
  private final UseCaseFactory module;

  private final javax.inject.Provider<UseCaseHandler> contextProvider;

  /**
   * textProvider supplies DeviceCodeUseCase and localeProvider supplies HardwareFlagUseCase.
   */
  private final javax.inject.Provider<DeviceCodeUseCase> textProvider;

  private final javax.inject.Provider<HardwareFlagUseCase> localeProvider;

  public TextFactory(UseCaseFactory module,
      javax.inject.Provider<UseCaseHandler> contextProvider,
      javax.inject.Provider<DeviceCodeUseCase> textProvider,
      javax.inject.Provider<HardwareFlagUseCase> localeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.textProvider = textProvider;
    this.localeProvider = localeProvider;
  }

  @Override
  public DisplayInteractor get() {
    // An exception from textProvider keeps localeProvider and the module from being called.
    return provide(module, contextProvider.get(), textProvider.get(), localeProvider.get());
  }

  public static TextFactory create(UseCaseFactory module,
      javax.inject.Provider<UseCaseHandler> contextProvider,
      javax.inject.Provider<DeviceCodeUseCase> textProvider,
      javax.inject.Provider<HardwareFlagUseCase> localeProvider) {
    return new TextFactory(module, contextProvider, textProvider, localeProvider);
  }

  /**
   * Usable without a factory instance when all three values are already available.
   */
  public static DisplayInteractor provide(UseCaseFactory module,
      UseCaseHandler context, DeviceCodeUseCase text,
      HardwareFlagUseCase locale) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createBrightnessPresenter(context, text, locale));
  }
}

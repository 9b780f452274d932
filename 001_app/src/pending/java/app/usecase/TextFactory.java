package app.usecase;

import core.UseCaseHandler;
import device.usecases.DeviceCodeUseCase;
import device.usecases.HardwareFlagUseCase;
import interactors.DisplayInteractor;

/**
 * Supplies a DisplayInteractor built by the module's brightness presenter from a device code use
 * case and a hardware flag use case.
 */
public final class TextFactory implements fd.a_2<DisplayInteractor> {
  private final UseCaseFactory module;

  private final fd.a_2<UseCaseHandler> contextProvider;

  /**
   * textProvider and localeProvider hold DeviceCodeUseCase and HardwareFlagUseCase; the names do
   * not reflect that.
   */
  private final fd.a_2<DeviceCodeUseCase> textProvider;

  private final fd.a_2<HardwareFlagUseCase> localeProvider;

  public TextFactory(UseCaseFactory module,
      fd.a_2<UseCaseHandler> contextProvider,
      fd.a_2<DeviceCodeUseCase> textProvider,
      fd.a_2<HardwareFlagUseCase> localeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.textProvider = textProvider;
    this.localeProvider = localeProvider;
  }

  @Override
  public DisplayInteractor get() {
    return provide(module, contextProvider.get(), textProvider.get(), localeProvider.get());
  }

  public static TextFactory create(UseCaseFactory module,
      fd.a_2<UseCaseHandler> contextProvider,
      fd.a_2<DeviceCodeUseCase> textProvider,
      fd.a_2<HardwareFlagUseCase> localeProvider) {
    return new TextFactory(module, contextProvider, textProvider, localeProvider);
  }

  public static DisplayInteractor provide(UseCaseFactory module,
      UseCaseHandler context, DeviceCodeUseCase text,
      HardwareFlagUseCase locale) {
    return hb.b_2.c(module.createBrightnessPresenter(context, text, locale));
  }
}

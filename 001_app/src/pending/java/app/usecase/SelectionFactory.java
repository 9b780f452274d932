package app.usecase;

import device.usecases.NtpServerUseCase;
import app.settings3.SettingsApi;
import app.settings3.SettingsStore;

/**
 * Supplies an NtpServerUseCase built by createSingleItemValidator; cursor holds the SettingsStore
 * and range the SettingsApi.
 */
public final class SelectionFactory implements fd.a_2<NtpServerUseCase> {
  private final UseCaseFactory module;

  private final fd.a_2<SettingsStore> cursorProvider;

  private final fd.a_2<SettingsApi> rangeProvider;

  public SelectionFactory(UseCaseFactory module,
      fd.a_2<SettingsStore> cursorProvider,
      fd.a_2<SettingsApi> rangeProvider) {
    this.module = module;
    this.cursorProvider = cursorProvider;
    this.rangeProvider = rangeProvider;
  }

  @Override
  public NtpServerUseCase get() {
    return provide(module, cursorProvider.get(), rangeProvider.get());
  }

  public static SelectionFactory create(UseCaseFactory module,
      fd.a_2<SettingsStore> cursorProvider,
      fd.a_2<SettingsApi> rangeProvider) {
    return new SelectionFactory(module, cursorProvider, rangeProvider);
  }

  /**
   * Unlike most factories here, this one passes no UseCaseHandler.
   */
  public static NtpServerUseCase provide(UseCaseFactory module,
      SettingsStore cursor, SettingsApi range) {
    return hb.b_2.c(module.createSingleItemValidator(cursor, range));
  }
}

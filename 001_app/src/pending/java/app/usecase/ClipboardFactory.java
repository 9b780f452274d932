package app.usecase;

import device.usecases.NtpServersUseCase;
import app.settings3.SettingsApi;
import app.settings3.SettingsStore;

/**
 * Supplies an NtpServersUseCase from createListValidator, the list counterpart of
 * SelectionFactory.
 */
public final class ClipboardFactory implements fd.a_2<NtpServersUseCase> {
  private final UseCaseFactory module;

  /**
   * source holds the SettingsStore and target the SettingsApi, and no UseCaseHandler is needed.
   */
  private final fd.a_2<SettingsStore> sourceProvider;

  private final fd.a_2<SettingsApi> targetProvider;

  public ClipboardFactory(UseCaseFactory module,
      fd.a_2<SettingsStore> sourceProvider,
      fd.a_2<SettingsApi> targetProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
    this.targetProvider = targetProvider;
  }

  @Override
  public NtpServersUseCase get() {
    return provide(module, sourceProvider.get(), targetProvider.get());
  }

  public static ClipboardFactory create(UseCaseFactory module,
      fd.a_2<SettingsStore> sourceProvider,
      fd.a_2<SettingsApi> targetProvider) {
    return new ClipboardFactory(module, sourceProvider, targetProvider);
  }

  public static NtpServersUseCase provide(UseCaseFactory module,
      SettingsStore source, SettingsApi target) {
    return hb.b_2.c(module.createListValidator(source, target));
  }
}
